package com.zaltatro.common.nativelib;

import android.content.Context;

/**
 * 加载应用自带的本地库；库不在时抛出 UnsatisfiedLinkError，由调用方处理（比如改用不需要它的做法）。
 */
public final class NativeLibLoader {

    private NativeLibLoader() {
    }

    public static void load(Context context, String libName) {
        System.loadLibrary(libName);
    }
}
