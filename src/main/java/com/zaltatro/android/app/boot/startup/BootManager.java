package com.zaltatro.android.app.boot.startup;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 前台进程的启动流程：{@link #start()}之后，主线程处理完启动时排队的工作（Application与首个界面的创建）
 * 即算启动结束，此后通知监听者。启动结束后再加的监听者不会被回调，调用方先问{@link #isBootCompleted()}。
 */
public class BootManager {

    private static final BootManager instance = new BootManager();

    private final List<BootCallbacks.OnBootFinishedListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean started;
    private volatile boolean completed;

    public static BootManager getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private void finish() {
        List<BootCallbacks.OnBootFinishedListener> copy;
        synchronized (this) {
            completed = true;
            copy = new ArrayList<>(listeners);
        }
        for (BootCallbacks.OnBootFinishedListener l : copy) {
            l.onBootFinished();
        }
    }

    public boolean isBootCompleted() {
        return completed;
    }

    public synchronized void addListener(BootCallbacks.OnBootFinishedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(BootCallbacks.OnBootFinishedListener listener) {
        listeners.remove(listener);
    }
}
