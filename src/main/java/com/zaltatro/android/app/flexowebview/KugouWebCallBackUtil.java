package com.zaltatro.android.app.flexowebview;

import com.zaltatro.common.callback.WebLogicCallback;

import java.lang.ref.WeakReference;

/**
 * 当前的网页页面逻辑：页面逻辑创建时登记自己，关闭时去掉。只弱引用，页面逻辑没了自动失效。
 */
public class KugouWebCallBackUtil {
    private static WeakReference<WebLogicCallback> current;

    public static synchronized void setCallback(WebLogicCallback callback) {
        current = callback == null ? null : new WeakReference<WebLogicCallback>(callback);
    }

    public static synchronized void removeCallback() {
        current = null;
    }

    /** 登记着的页面逻辑，没有时 null */
    public static synchronized WebLogicCallback getCallback() {
        return current == null ? null : current.get();
    }
}
