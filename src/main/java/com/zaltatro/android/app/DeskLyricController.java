package com.zaltatro.android.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 桌面歌词与应用前后台：记下当前界面，应用回到前台或进入后台时通知登记的回调
 */
public class DeskLyricController {

    /** 应用前后台变化的回调 */
    public interface ForegroundCallback {
        void onForegroundChanged(boolean foreground);
    }

    private static final DeskLyricController instance = new DeskLyricController();

    private final List<ForegroundCallback> callbacks = new ArrayList<>();
    private WeakReference<Activity> currentActivity;

    public static DeskLyricController getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public synchronized void addForegroundCallback(ForegroundCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeForegroundCallback(ForegroundCallback callback) {
        callbacks.remove(callback);
    }

    public void onAppForeground() {
        notifyCallbacks(true);
    }

    public void onAppBackground() {
        notifyCallbacks(false);
    }

    private void notifyCallbacks(boolean foreground) {
        List<ForegroundCallback> copy;
        synchronized (this) {
            copy = new ArrayList<>(callbacks);
        }
        for (ForegroundCallback callback : copy) {
            callback.onForegroundChanged(foreground);
        }
    }
}
