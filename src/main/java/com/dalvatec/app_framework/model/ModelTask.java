package com.dalvatec.app_framework.model;

import com.dalvatec.app_framework.model.annotation.HandlerMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A task run by a {@link ModelHandler}. Its {@link HandlerMode} comes from the annotation on its
 * class (else {@link DefaultHandlerMode}); its queue id picks the serial queue it joins when the
 * mode names none.
 */
public abstract class ModelTask implements Runnable {

    private final int queueId;

    public ModelTask() {
        this(0);
    }

    public ModelTask(int queueId) {
        this.queueId = queueId;
    }

    public int getQueueId() {
        return queueId;
    }

    public HandlerMode getHandlerMode() {
        HandlerMode mode = getClass().getAnnotation(HandlerMode.class);
        return mode != null ? mode : new DefaultHandlerMode();
    }

    /**
     * A task posted with {@link ModelHandler#post}: its run() is the work.
     */
    public abstract static class PostTask extends ModelTask {

        public PostTask() {
        }

        public PostTask(int queueId) {
            super(queueId);
        }
    }

    /**
     * One link of a chain submitted with {@link ModelHandler#submit}: the first link takes no input,
     * every later link gets the result of the one before it.
     *
     * @param <V> the input, the previous link's result
     * @param <R> this link's result
     */
    public abstract static class SubmitTask<V, R> extends ModelTask {

        private SubmitTask<?, V> parentTask;
        private SubmitTask<R, ?> subTask;

        public abstract R run(V value);

        /** Runs this link as the first of its chain. */
        public R exec() {
            return run(null);
        }

        @Override
        public final void run() {
            exec();
        }

        public boolean isTopTask() {
            return parentTask == null;
        }

        public SubmitTask getTopTask() {
            SubmitTask task = this;
            while (task.parentTask != null) {
                task = task.parentTask;
            }
            return task;
        }

        public SubmitTask<R, ?> getSubTask() {
            return subTask;
        }

        ModelHandler.SubmitOpera<R> createSubmitOpera(final ModelHandler handler) {
            return new ModelHandler.SubmitOpera<R>() {
                @Override
                public void commit() {
                    handler.commitSubmitTask(SubmitTask.this);
                }

                @Override
                public <C> ModelHandler.SubmitOpera<C> submit(SubmitTask<R, C> next) {
                    if (next == null) {
                        throw new NullPointerException("ModelTask.SubmitTask NULL");
                    }
                    subTask = next;
                    next.parentTask = SubmitTask.this;
                    return next.createSubmitOpera(handler);
                }
            };
        }
    }

    /**
     * A task that runs its own work and, side by side, the work of the tasks added with it to a
     * {@link ModelHandler.ConcurrentOpera}.
     */
    public abstract static class ConcurrentTaskImpl extends ModelTask {

        private final List<ConcurrentTask> subTasks = new ArrayList<>();

        /** This task's own work. */
        public abstract void onRun();

        void copySubTasks(ModelHandler.ConcurrentOpera opera) {
            subTasks.clear();
            for (ConcurrentTask task : opera.mTasks) {
                if (task != this) {
                    subTasks.add(task);
                }
            }
        }

        @Override
        public final void run() {
            List<Thread> workers = new ArrayList<>();
            for (final ConcurrentTask task : subTasks) {
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        task.onRun();
                    }
                }, "MODEL_CONCURRENT");
                workers.add(worker);
                worker.start();
            }
            onRun();
            for (Thread worker : workers) {
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public abstract static class ConcurrentTask extends ConcurrentTaskImpl {
    }
}
