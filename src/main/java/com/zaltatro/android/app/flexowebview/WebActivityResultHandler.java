package com.zaltatro.android.app.flexowebview;

import android.content.Intent;
import android.util.SparseArray;

/**
 * 网页容器页的 onActivityResult 分发：按 requestCode 登记的回调先处理结果（只处理一次），
 * 没有登记的结果仍交给网页 Fragment
 */
public class WebActivityResultHandler {

    public interface ResultCallback {
        void onResult(int resultCode, Intent data);
    }

    private static final WebActivityResultHandler INSTANCE = new WebActivityResultHandler();

    private final SparseArray<ResultCallback> callbacks = new SparseArray<>();

    public static WebActivityResultHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int requestCode, ResultCallback callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        ResultCallback callback;
        synchronized (this) {
            callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
        }
        if (callback == null) {
            return false;
        }
        callback.onResult(resultCode, data);
        return true;
    }
}
