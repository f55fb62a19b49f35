package com.zaltatro.common.player.kugouplayer;

/**
 * MV 的硬解（按帧抽取后交给硬件解码）在原生播放库里：库能载入才可用。
 */
public class MVExtractDecode {

    public static boolean isSupport() {
        return LibraryManager.loadLibrary();
    }
}
