package com.zaltatro.common.swipeback;

import android.app.Activity;

import java.lang.reflect.Method;

public class SwipeBackUtils {

    /**
     * Turns an opaque activity translucent, so the activity below draws while this one is swiped
     * away. Activity.convertToTranslucent is hidden; where the platform refuses it the activity
     * stays opaque.
     */
    public static void convertToTranslucent(Activity activity) {
        for (Method method : Activity.class.getDeclaredMethods()) {
            if ("convertToTranslucent".equals(method.getName())) {
                try {
                    method.setAccessible(true);
                    method.invoke(activity, new Object[method.getParameterTypes().length]);
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // Hidden API not reachable: the swipe still works, over a blank background.
                }
                return;
            }
        }
    }
}
