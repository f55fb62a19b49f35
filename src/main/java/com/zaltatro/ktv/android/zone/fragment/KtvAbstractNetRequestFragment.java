/*
 * Runs a subclass's data load on a background HandlerThread and hands the outcome to a Handler on
 * the thread that built the fragment, which calls onRequestSuccess or onRequestFail.
 * onActivityCreated builds the WorkHandler on the work looper. A message with what 1 sent to it
 * runs one load: local data, the network request, or an immediate failure when offline, and then
 * optionally an extra request. onDestroyView clears both queues, quits the work looper and drops
 * the thread, so the next getWorkLooper call starts a new one.
 */
package com.zaltatro.ktv.android.zone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.statistics.monitor.RequestMonitor;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

/**
 * 在工作线程中加载数据，再把结果交回主线程处理
 */
public abstract class KtvAbstractNetRequestFragment extends KtvBaseTitleFragment {

    /**
     * Optional; it is consulted only on the offline path, and notified only while it reports
     * itself running.
     */
    protected RequestMonitor requestMonitor;
    protected HandlerThread workThread;
    private WorkHandler workHandler;

    // 2:加载成功 3:加载失败 4:修改成功并关闭 5:提示 obj 中的文字
    protected Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the Looper that the no-argument Handler constructor bound to, which is the
            // thread that constructed the fragment; codes not listed are ignored.
            switch (msg.what) {
                case 2:
                    onRequestSuccess();
                    break;
                case 3:
                    onRequestFail();
                    break;
                case 4:
                    ToastUtils.show(activity, "修改成功");
                    finish();
                    break;
                case 5:
                    ToastUtils.show(activity, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        workHandler = new WorkHandler(getWorkLooper());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending UI messages are dropped first, so no success or failure callback runs after the
        // view is gone.
        removeUiCallbacks();
        // Quitting the looper ends the work thread; nulling workThread below makes getWorkLooper
        // start a fresh thread next time.
        cancleHandler(workHandler);
        workThread = null;
    }

    public void removeUiCallbacks() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    protected WorkHandler getWorkHandler() {
        return workHandler;
    }

    @Override
    public Looper getWorkLooper() {
        // Started at most once per view; later calls reuse the same thread's looper.
        if (workThread == null) {
            workThread = new HandlerThread(KtvAbstractNetRequestFragment.class.getName(), getWorkThreadPriority());
            workThread.start();
        }
        return workThread.getLooper();
    }

    /**
     * Removes every pending message and callback, then quits the handler's looper; it does nothing
     * for null.
     */
    public void cancleHandler(Handler handler) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            if (handler.getLooper() != null) {
                handler.getLooper().quit();
            }
        }
    }

    protected boolean isLocalMode() {
        return false;
    }

    protected boolean loadLocalData() {
        return false;
    }

    protected boolean requestExtraData() {
        return false;
    }

    /**
     * Passed to the HandlerThread constructor, so an override takes effect only before the thread
     * is first started.
     */
    protected int getWorkThreadPriority() {
        return 10;
    }

    protected boolean hasExtraRequest() {
        return false;
    }

    protected abstract boolean requestData();

    protected abstract void onRequestSuccess();

    protected abstract void onRequestFail();

    protected class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what 1 triggers a load.
            if (msg.what != 1) {
                return;
            }
            // Local mode is checked before connectivity, so a local load runs even when offline.
            boolean success;
            if (isLocalMode()) {
                success = loadLocalData();
            } else if (EnvManager.isOnline()) {
                success = requestData();
            } else {
                // 无网络时直接按失败处理
                if (isAlive() && uiHandler != null) {
                    uiHandler.sendEmptyMessage(3);
                    if (requestMonitor != null && requestMonitor.isRunning()) {
                        requestMonitor.onNetworkUnavailable();
                    }
                }
                return;
            }
            // requestExtraData runs even when the main load failed, because it is called before
            // the && is evaluated; a true main result with a false extra result posts message 3.
            if (hasExtraRequest()) {
                boolean extraSuccess = requestExtraData();
                success = success && extraSuccess;
            }
            // The result is posted only after this returns, and only while the fragment is alive.
            waitForFragmentFirstStart();
            if (isAlive() && uiHandler != null) {
                uiHandler.sendEmptyMessage(success ? 2 : 3);
            }
        }
    }
}
