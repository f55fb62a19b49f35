package com.zaltatro.common.library;

import android.content.Context;

/**
 * 装载一个本地库（应用自带的 .so）。库不在本应用里时抛出 UnsatisfiedLinkError。
 */
public class NativeLibraryInstaller {

    public void install(Context context, String bucketName) {
        System.loadLibrary(bucketName);
    }
}
