package com.dalvatec.app_framework.model;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.dalvatec.app_framework.model.annotation.HandlerMode;
import com.dalvatec.app_framework.model.annotation.HandlerThreadMode;
import com.dalvatec.app_framework.model.pool.ForkJoinPool;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.RejectedExecutionException;

/**
 * Task handler that used to execute task.
 * <p>
 * Every Model is supported to submit task to model handler.
 * </p>
 */
@SuppressWarnings({"RedundantCast", "unchecked", "rawtypes"})
public final class ModelHandler {

    private boolean isDaemon;

    /**
     * The default value for-queueTaskId return.
     */
    public static final int DEFAULT_DEQUE_ID = -7721;

    private final Handler mForegroundHandler;
    private final PostOpera mPostOpera;

    private final Handler mBackgroundHandler;
    private final SparseArray<ArrayDeque<ModelTask>> mRunnableQueues;

    private static final int MSG_ADD_CONCURRENT_TASK = -15268061;
    private static final int MSG_ADD_SUBMIT_TASK = -15268062;
    private static final int MSG_ADD_POST_TASK = -15268063;
    private static final int MSG_QUIT = -16309948;

    private final AbstractExecutorService mCorePool;

    {
        mForegroundHandler = new Handler(Looper.getMainLooper());
        mRunnableQueues = new SparseArray<>();
        mPostOpera = new PostOpera();


        // Each ModelHandler starts its own thread here. The thread lives until quit() runs without
        // daemon mode.
        HandlerThread handlerThread = new HandlerThread("MODEL_HANDLER");
        handlerThread.start();

        // All reads and writes of mRunnableQueues happen in this callback or in
        // RunnableQueueAction on this thread, so the SparseArray needs no locking.
        mBackgroundHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_QUIT:
                        detachDestory();
                        break;
                    case MSG_ADD_POST_TASK:
                        detachPostTask((ModelTask) msg.obj);
                        break;
                    case MSG_ADD_SUBMIT_TASK:
                        detachSubmitTask((ModelTask.SubmitTask) msg.obj);
                        break;
                    case MSG_ADD_CONCURRENT_TASK:
                        detachConcurrentTask((ModelTask) msg.obj);
                        break;
                }
                return true;
            }

            private void detachConcurrentTask(ModelTask msg) {
                // mCorePool is assigned later in this initializer. Messages can only be sent after
                // construction, so it is set by then.
                mCorePool.execute(msg);
            }

            private void detachSubmitTask(ModelTask.SubmitTask msg) {
                // Starts from getTopTask(), not from the committed task itself. A single
                // RunnableValueAction then walks the rest of the chain.
                ModelTask.SubmitTask submitTask = msg.getTopTask();
                RunnableValueAction runnableValueAction = new RunnableValueAction(submitTask);
                if (submitTask.getHandlerMode().threadMode() == HandlerThreadMode.MAIN)
                    mForegroundHandler.post(runnableValueAction);
                else
                    mCorePool.execute(runnableValueAction);
            }

            private void detachDestory() {
                // Pending queued tasks are dropped. Work already running on the pool or main
                // thread is not waited for.
                for (int i = 0; i < mRunnableQueues.size(); i++)
                    mRunnableQueues.valueAt(i).clear();
                mRunnableQueues.clear();
                // Only removes posts made through this Handler instance, not other main-thread
                // work.
                mForegroundHandler.removeCallbacksAndMessages(null);
                mBackgroundHandler.removeCallbacksAndMessages(null);
                if (!isDaemon) {
                    // Interrupts running pool tasks. After the looper quits, later posts to
                    // mBackgroundHandler are not delivered.
                    mCorePool.shutdownNow();
                    mBackgroundHandler.getLooper().quit();
                }
            }

            private void detachPostTask(ModelTask msg) {
                HandlerMode handlerMode = msg.getHandlerMode();
                // A nonzero queueTaskId from the mode overrides the task's own id. Routing: a
                // positive id uses its own serial queue. DEFAULT_DEQUE_ID or BACKGROUND mode uses
                // the shared default queue. Any other id runs at once on the main thread (MAIN) or
                // the pool. For example, id -3 ASYNC goes to the pool, id -3 BACKGROUND goes to
                // DEFAULT_DEQUE_ID, and id 5 goes to queue 5.
                int handlerId = handlerMode.queueTaskId();
                if (handlerId == 0)
                    handlerId = msg.getQueueId();

                // set to DEFAULT_DEQUE_ID if queueId is not positive
                if (handlerId <= 0 && handlerId != DEFAULT_DEQUE_ID && handlerMode.threadMode() != HandlerThreadMode.BACKGROUND) {
                    if (handlerMode.threadMode() == HandlerThreadMode.MAIN)
                        mForegroundHandler.post(msg);
                    else
                        mCorePool.execute(msg);
                } else {
                    addExecQueue(msg, handlerId > 0 ? handlerId : DEFAULT_DEQUE_ID);
                }
            }

            private void addExecQueue(ModelTask msg, int queueId) {
                // An existing deque means a RunnableQueueAction is already draining it, so the
                // task only needs appending. A new queue hands its first task directly to a fresh
                // action on the pool, or on the main thread for MAIN mode.
                ArrayDeque<ModelTask> arrayDeque = mRunnableQueues.get(queueId);
                RunnableQueueAction queueAction = null;
                if (arrayDeque == null) {
                    arrayDeque = new ArrayDeque<>();
                    mRunnableQueues.put(queueId, arrayDeque);
                    queueAction = new RunnableQueueAction(queueId, arrayDeque);
                }
                if (queueAction == null) {
                    arrayDeque.add(msg);
                } else {
                    queueAction.runnable = msg;
                    if (msg.getHandlerMode().threadMode() == HandlerThreadMode.MAIN)
                        mForegroundHandler.post(queueAction);
                    else
                        mCorePool.execute(queueAction);
                }
            }

        });

        // java.util.concurrent.ForkJoinPool needs API 21, so older devices use the bundled pool.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mCorePool = new ForkJoinPool();
        } else {
            mCorePool = new java.util.concurrent.ForkJoinPool();
        }
    }

    /**
     * @param isDaemon if true, quitting keeps the pool and the background thread alive.
     */
    public final void setDaemon(boolean isDaemon) {
        this.isDaemon = isDaemon;
    }

    /**
     * Post a new task to Handler.
     *
     * @param runnable the task.
     * @param delay    delay time.
     * @return PostOpera if you want to execute a chain of post.
     */
    public final PostOpera postDelayed(ModelTask.PostTask runnable, long delay) {
        if (runnable == null)
            throw new NullPointerException("ModelTask.PostTask NULL");
        // The delay applies before queue routing. Posting A with delay 100 and then B with delay 0
        // to the same queue runs B first.
        mBackgroundHandler.sendMessageDelayed(mBackgroundHandler.obtainMessage(MSG_ADD_POST_TASK, runnable), delay);
        // Returns the shared PostOpera. Chained posts are independent, and the next one does not
        // wait for the previous task.
        return mPostOpera;
    }

    /**
     * The same to {@link #postDelayed}.But the post time is 0.
     */
    public final PostOpera post(ModelTask.PostTask runnable) {
        return postDelayed(runnable, 0);
    }

    /**
     * Quit current handler.
     * <p/>
     * Note:This method would destruct background thread; And clear runnable queues. But foreground task
     * may not interrupt.
     */
    public final void quit() {
        // Jumps ahead of pending messages, so quit takes effect before already-posted tasks are
        // routed.
        mBackgroundHandler.sendMessageAtFrontOfQueue(mBackgroundHandler.obtainMessage(MSG_QUIT));
    }

    /**
     * Return the main thread's foreground handler.
     */
    public final Handler getForegroundHandler() {
        return mForegroundHandler;
    }

    public void submitSimpleTask(SimpleModelTask simpleTask) {
        if (simpleTask == null)
            throw new NullPointerException("SimpleModelTask NULL");
        // Only attaches this handler; the task does its own scheduling.
        simpleTask.attachModelHandler(this);
    }

    /**
     * Submit a task to Handler. {@link ModelTask.SubmitTask} enables result propagation.
     *
     * @param runnable task to submit.
     * @param <R>      the type that in Model's API.
     * @return SubmitOpera to execute chained task.
     */
    @SuppressWarnings("unchecked")
    public final <V, R> SubmitOpera<R> submit(ModelTask.SubmitTask<V, R> runnable) {
        if (runnable == null)
            throw new NullPointerException("ModelTask.SubmitTask NULL");
        return runnable.createSubmitOpera(this);
    }


    /**
     * Commit a task to handler's thread.
     */
    final void commitSubmitTask(ModelTask.SubmitTask runnable) {
        mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(MSG_ADD_SUBMIT_TASK, runnable));
    }

    /**
     * Return a {@link ConcurrentOpera} to create a chain of concurrent tasks.
     */
    public final ConcurrentOpera addSubTask(ModelTask.ConcurrentTask task) {
        return new ConcurrentOpera(task);
    }

    /**
     * Commit a {@link com.dalvatec.app_framework.model.ModelTask.ConcurrentTask} and
     * its sub tasks (if any) to  execute.
     *
     * @param runnable the top {@link com.dalvatec.app_framework.model.ModelTask.ConcurrentTask}.
     */
    public final void execConcurrentTask(final ModelTask.ConcurrentTaskImpl runnable) {
        if (runnable == null)
            throw new NullPointerException("ModelTask.ConcurrentTask NULL");
        mBackgroundHandler.sendMessage(mBackgroundHandler.obtainMessage(MSG_ADD_CONCURRENT_TASK, runnable));
    }

    /**
     * SubmitOpera enables chained {@link ModelTask.SubmitTask}
     */
    public interface SubmitOpera<R> {
        void commit();

        <C> SubmitOpera<C> submit(ModelTask.SubmitTask<R, C> submitTask);
    }

    /**
     * Class that enables chained post calls.
     *
     * @see ModelTask.PostTask
     */
    public final class PostOpera {

        public final PostOpera post(ModelTask.PostTask task) {
            return ModelHandler.this.post(task);
        }

        public final PostOpera postDelay(ModelTask.PostTask task, long delay) {
            return ModelHandler.this.postDelayed(task, delay);
        }

    }

    /**
     * 依次执行链式的 SubmitTask，上一个任务的结果作为下一个任务的输入。
     */
    private final class RunnableValueAction implements Runnable {

        private volatile ModelTask.SubmitTask mTask;
        /**
         * volatile because the action hops between the main thread, pool threads and the caller's
         * thread.
         */
        private volatile Object mValue;

        RunnableValueAction(ModelTask.SubmitTask task) {
            mTask = task;
        }

        @Override
        public void run() {
            ModelTask.SubmitTask runnable = mTask;
            Object result = mValue;

            // The top task takes no input. Each later link receives the previous link's result.
            if (runnable.isTopTask()) {
                mValue = runnable.exec();
            } else {
                mValue = runnable.run(result);
            }

            ModelTask.SubmitTask nextTask = runnable.getSubTask();
            if (nextTask != null) {
                mTask = nextTask;
                /*MAIN 模式投递到主线程；当前在主线程则交给线程池；否则在当前线程直接执行*/
                if (nextTask.getHandlerMode().threadMode() == HandlerThreadMode.MAIN)
                    mForegroundHandler.post(this);
                else if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    try {
                        mCorePool.execute(this);
                    } catch (RejectedExecutionException ignored) {
                        // The pool was shut down by quit(); the rest of the chain is dropped.
                    }
                }
                else
                    this.run();
            }
        }
    }

    /**
     * 队列的存取都在后台线程中进行，因此不存在同步问题。
     */
    private final class RunnableQueueAction implements Runnable {
        private final ArrayDeque<ModelTask> mQueue;
        /**
         * Written on the background thread and read on the worker or main thread that runs the
         * task.
         */
        private volatile Runnable runnable;
        private final int mQueueID;

        RunnableQueueAction(int queueId, ArrayDeque<ModelTask> runnables) {
            mQueue = runnables;
            mQueueID = queueId;
        }

        @Override
        public void run() {

            // Alternates threads. Off the background thread it runs the task and posts itself
            // back. On it, it takes the next task, so tasks of one queue run one at a time in
            // order. With A and B queued in 5: A runs, the action comes back, B runs, then an
            // empty poll removes queue 5.
            if (Thread.currentThread() == mBackgroundHandler.getLooper().getThread()) {
                postNextQueueTask();
            } else {
                runnable.run();
                mBackgroundHandler.post(this);
            }
        }

        private void postNextQueueTask() {
            ModelTask poll = mQueue.poll();
            if (poll == null) {
                // Removal also happens on the background thread, so a task added afterwards starts
                // a fresh queue and action.
                if (mRunnableQueues.get(mQueueID) == mQueue)
                    mRunnableQueues.remove(mQueueID);
            } else {
                runnable = poll;
                if (poll.getHandlerMode().threadMode() == HandlerThreadMode.MAIN)
                    mForegroundHandler.post(this);
                else
                    mCorePool.execute(this);
            }
        }
    }

    /**
     * The class that handles {@link ModelTask.ConcurrentTask} methods call.
     */
    public final class ConcurrentOpera {

        final ArrayList<ModelTask.ConcurrentTask> mTasks = new ArrayList<>();

        /*
         * This constructor should never used out of the class.
         */
        public ConcurrentOpera(ModelTask.ConcurrentTask task) {
            addAndCopyTask(task);
        }

        private void addAndCopyTask(ModelTask.ConcurrentTask task) {
            if (task == null)
                throw new NullPointerException("ModelTask.ConcurrentTask NULL");
            mTasks.add(task);
            task.copySubTasks(this);
        }

        /**
         * Add a new task to the task list.
         */
        public final ConcurrentOpera addSubTask(ModelTask.ConcurrentTask task) {
            addAndCopyTask(task);
            return this;
        }

        /**
         * Commit a {@link com.dalvatec.app_framework.model.ModelTask.ConcurrentTask} and
         * its sub tasks (if any) to  execute.
         *
         * @param task the top {@link com.dalvatec.app_framework.model.ModelTask.ConcurrentTask}.
         */
        public final void execConcurrentTask(ModelTask.ConcurrentTask task) {
            task.copySubTasks(this);
            ModelHandler.this.execConcurrentTask(task);
        }

    }


}
