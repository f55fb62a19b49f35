package com.zaltatro.common.nativelib;

/**
 * 应用自带的本地库名（System.loadLibrary 用的名字，不带 lib 前缀和 .so）。
 */
public final class NativeLibs {

    /** 礼物 MP4 动画的 YUV 解码库 */
    public static final String LIB_MINI_YUV_DECODER = "miniyuvdecoder";

    /** 短视频播放器和它用的 YUV 转换库 */
    public static final String LIB_SVPLAYER = "svplayer";
    public static final String LIB_YUV = "yuv";

    private NativeLibs() {
    }
}
