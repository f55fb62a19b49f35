package com.zaltatro.android.app.splash;

/**
 * 闪屏播放的时间记录：闪屏创建时间、闪屏开始播放的时间，以及是否以一闪广告模式播放
 */
public class PartyPlayer {

    /**
     * 闪屏Activity构造时的elapsedRealtime
     */
    public static long splashCreateTime;

    /**
     * 闪屏图片显示时的elapsedRealtime
     */
    public static long playStartTime;

    /**
     * 最近一次闪屏是否为一闪广告模式
     */
    public static boolean lastPlayingFlag;
}
