package com.zaltatro.common.library;

import android.content.Context;

/**
 * 加载一个原生库；本应用不带这些库时抛 UnsatisfiedLinkError，调用方据此走没有原生引擎的路。
 */
public class LibraryLoader {

    public static void loadLibrary(Context context, NativeLibrary library) {
        System.loadLibrary(library.getLibName());
    }
}
