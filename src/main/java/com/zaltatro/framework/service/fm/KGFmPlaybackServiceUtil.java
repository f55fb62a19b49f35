package com.zaltatro.framework.service.fm;

/**
 * FM播放器的入口。本应用的播放都在PlaybackServiceUtil的播放器里，没有接入FM播放器，
 * 所以FM从不在播，停止与暂停无事可做
 */
public class KGFmPlaybackServiceUtil {

    public static boolean isCurrentUseKGFmPlayer() {
        return false;
    }

    public static boolean isKGFmPlaying() {
        return false;
    }

    public static boolean isKGFmBuffering() {
        return false;
    }

    public static void playKGFm() {
    }

    public static void stopKGFm() {
    }

    public static void pauseKGFm() {
    }

    public static void pauseWithReason(int reason) {
        pauseKGFm();
    }
}
