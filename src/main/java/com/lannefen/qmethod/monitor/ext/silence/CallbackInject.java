package com.lannefen.qmethod.monitor.ext.silence;

import android.view.View;
import android.view.Window;

import com.lannefen.qmethod.pandoraex.utils.MonitorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * Hooks the window callback of a decor view, so every touch on the window is tracked before the
 * window's own callback sees it.
 */
public final class CallbackInject {
    private static final String TAG = "CallbackInject";

    public static final CallbackInject INSTANCE = new CallbackInject();

    private CallbackInject() {
    }

    /** A view that holds no window, or a window already hooked, is left as it is. */
    public void inject(View decorView) {
        try {
            Window window = findWindow(decorView);
            if (window == null) {
                return;
            }
            Window.Callback callback = window.getCallback();
            if (callback != null && Proxy.isProxyClass(callback.getClass())
                    && Proxy.getInvocationHandler(callback) instanceof CallbackInvocationHandler) {
                return;
            }
            window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                    new Class[]{Window.Callback.class}, new CallbackInvocationHandler(callback)));
        } catch (Throwable e) {
            MonitorLogger.error(TAG, "inject failed: " + e);
        }
    }

    // A decor view keeps its window in the field mWindow.
    private Window findWindow(View decorView) throws IllegalAccessException {
        for (Class<?> c = decorView.getClass(); c != null && c != View.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("mWindow");
                field.setAccessible(true);
                Object window = field.get(decorView);
                return window instanceof Window ? (Window) window : null;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
