/*
 * Marks SDK classes with a numeric code and tracks which codes have been loaded. Box keeps a bit
 * set of loaded codes, notifies one weakly held callback on each markLoaded, and resolves a class
 * name to its code by reflection. That reflection lookup is why the annotation is retained at
 * runtime.
 */
package com.zaltatro.framework.hack.trace;

import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SdkMark {
    // -1 means unset; getAnnotationCode also returns -1 for unannotated or unloadable classes.
    int code() default -1;

    public static class Box {
        private static WeakReference<Callback> callbackRef;
        private static volatile long loadedFlag;

        public interface Callback {
            void onLoaded(int code, long flags);
        }

        public static void setCallback(Callback callback) {
            callbackRef = new WeakReference<>(callback);
        }

        public static void markLoaded(int code) {
            // Sets the bit at position code; for example, code 3 ORs in 8. Java masks a long shift
            // distance to its low six bits, so code 64 would set bit 0 again.
            loadedFlag = (1L << code) | loadedFlag;
            Log.i("SdkMark", "now state = " + loadedFlag + ", " + Long.toBinaryString(loadedFlag));
            Callback callback;
            WeakReference<Callback> weakReference = callbackRef;
            // Only a weak reference is held, so once the callback object is collected, markLoaded
            // stops notifying.
            if (weakReference != null && (callback = weakReference.get()) != null) {
                callback.onLoaded(code, loadedFlag);
            }
        }

        public static long loadedFlag() {
            return loadedFlag;
        }

        public static int getAnnotationCode(String className) {
            int code = -1;
            try {
                // Class.forName loads and initializes the class if needed. Any failure, such as an
                // unknown name, yields -1.
                SdkMark sdkMark = Class.forName(className).getAnnotation(SdkMark.class);
                if (sdkMark != null) {
                    return sdkMark.code();
                }
                return -1;
            } catch (Throwable e) {
                return code;
            }
        }
    }
}
