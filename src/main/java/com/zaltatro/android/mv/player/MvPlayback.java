package com.zaltatro.android.mv.player;

/**
 * MV 播放。本应用没有 MV 播放器，MvPlayHandler 只作为 MV 播放请求者的名字：
 * 受限页 (ForbiddenActivity) 按请求者的类名决定停止 MV 还是歌曲的播放。
 */
public class MvPlayback {

    public static class MvPlayHandler {
    }
}
