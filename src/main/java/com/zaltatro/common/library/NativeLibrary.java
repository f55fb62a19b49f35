package com.zaltatro.common.library;

/**
 * 应用用到的原生库与它们的库名（System.loadLibrary 用的名字）。
 */
public enum NativeLibrary {
    LIB_FDK_AAC("fdk-aac"),
    LIB_OPENCORE_AMRNB("opencore-amrnb"),
    LIB_RTMP("rtmp"),
    LIB_X264("x264"),
    LIB_SHINE("shine"),
    LIB_FFMPEG("ffmpeg"),
    LIB_ZEGOLIVEROOM("zegoliveroom");

    private final String libName;

    NativeLibrary(String libName) {
        this.libName = libName;
    }

    public String getLibName() {
        return libName;
    }
}
