package com.zaltatro.android.app.flexowebview.dispatch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 各网页页面逻辑登记的加载回调：一个地址要在网页里打开时交给登记的页面去加载。只弱引用回调，页面逻辑没了自动去掉
 */
public class UrlLoadDispatcher {

    public interface Callback {
        void onLoadUrl(String url);
    }

    private static final UrlLoadDispatcher instance = new UrlLoadDispatcher();

    private final List<WeakReference<Callback>> callbacks = new ArrayList<>();

    public static UrlLoadDispatcher getInstance() {
        return instance;
    }

    public synchronized void addCallback(Callback callback) {
        if (callback == null) {
            return;
        }
        Iterator<WeakReference<Callback>> it = callbacks.iterator();
        while (it.hasNext()) {
            Callback c = it.next().get();
            if (c == null) {
                it.remove();
            } else if (c == callback) {
                return;
            }
        }
        callbacks.add(new WeakReference<>(callback));
    }

    /** 页面逻辑关闭时去掉它的回调（连同已被回收的） */
    public synchronized void removeCallback(Callback callback) {
        Iterator<WeakReference<Callback>> it = callbacks.iterator();
        while (it.hasNext()) {
            Callback c = it.next().get();
            if (c == null || c == callback) {
                it.remove();
            }
        }
    }
}
