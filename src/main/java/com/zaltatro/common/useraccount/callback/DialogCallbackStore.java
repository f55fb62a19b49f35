package com.zaltatro.common.useraccount.callback;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 弹窗回调的暂存处：回调不能放进 Intent，打开 SsaDialogActivity 前放在这里，弹窗页关闭时清掉（重建的弹窗页可再取一次）。
 * 本进程与跨进程（supportProcess）各一个位置；host 记着正在显示的弹窗页（弱引用）。
 */
public class DialogCallbackStore {

    private static final DialogCallbackStore INSTANCE = new DialogCallbackStore();

    private final DialogCallbackBuilder[] builders = {new DialogCallbackBuilder(), new DialogCallbackBuilder()};
    private final Host[] hosts = {new Host(), new Host()};

    public static DialogCallbackStore getInstance() {
        return INSTANCE;
    }

    private static int slot(boolean supportProcess) {
        return supportProcess ? 1 : 0;
    }

    public synchronized DialogCallbackBuilder getBuilder(boolean supportProcess) {
        return builders[slot(supportProcess)];
    }

    public synchronized void clearCallbacks(boolean supportProcess) {
        builders[slot(supportProcess)] = new DialogCallbackBuilder();
    }

    public Host getHost(boolean supportProcess) {
        return hosts[slot(supportProcess)];
    }

    public void detachHost(boolean supportProcess) {
        hosts[slot(supportProcess)].detach();
    }

    /**
     * 正在显示弹窗的 Activity
     */
    public static class Host {
        private WeakReference<Activity> activityRef;

        public void attach(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void detach() {
            activityRef = null;
        }

        public Activity getActivity() {
            return activityRef == null ? null : activityRef.get();
        }
    }
}
