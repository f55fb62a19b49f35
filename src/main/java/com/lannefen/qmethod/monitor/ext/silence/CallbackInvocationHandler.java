/*
 * Proxy invocation handler for Window.Callback. Each proxied call is forwarded by reflection to
 * the wrapped callback, if there is one. When the method is dispatchTouchEvent, the touch is first
 * recorded with TouchTracker.
 */
package com.lannefen.qmethod.monitor.ext.silence;

import android.view.Window;

import com.lannefen.qmethod.pandoraex.touch.TouchTracker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CallbackInvocationHandler implements InvocationHandler {
    private final Window.Callback callback;

    public CallbackInvocationHandler(@Nullable Window.Callback callback) {
        this.callback = callback;
    }

    @Override // java.lang.reflect.InvocationHandler
    @Nullable
    public Object invoke(@Nullable Object o, @NotNull Method method, @Nullable Object[] objArr) throws IllegalAccessException, InvocationTargetException {
        // Tracking runs before the null check, so touches are recorded even when no callback is
        // wrapped.
        if ("dispatchTouchEvent".equals(method.getName())) {
            TouchTracker.track();
        }
        Window.Callback callback = this.callback;
        if (callback == null) {
            return null;
        }
        // Copies the arguments and turns a null array, as for no-argument methods, into an empty
        // one for Method.invoke.
        Object[] copyOf = objArr == null ? null : Arrays.copyOf(objArr, objArr.length);
        if (copyOf == null) {
            copyOf = new Object[0];
        }
        // Exceptions thrown by the callback arrive wrapped in InvocationTargetException.
        return method.invoke(callback, copyOf);
    }
}
