package com.zaltatro.common.player.kugouplayer;

import android.content.Context;

/**
 * Stand-in for the device ear-return (monitoring) engine used while recording, which needs vendor
 * audio hardware. It keeps the settings it is given; ear return is never hardware backed here.
 */
public class KTVAudioManager {
    private static int forceUseSample;
    private static int forceCloseEarback;
    private static Object recorderPreset;

    private boolean earReturnEnabled;
    private int earbackVolume;
    private int preModeParam;

    public KTVAudioManager(Context context) {
    }

    /** 服务端配置：强制使用的采样参数 */
    public static void setForceUseSample(int useSample) {
        forceUseSample = useSample;
    }

    /** 服务端配置：1 表示强制关闭耳返 */
    public static void setForceCloseEarback(int closeEarback) {
        forceCloseEarback = closeEarback;
    }

    public static void setRecorderPreset(Object preset) {
        recorderPreset = preset;
    }

    /**
     * 打开耳返；服务端强制关闭耳返时不打开
     */
    public void enableEarReturn() {
        earReturnEnabled = forceCloseEarback != 1;
    }

    public void disableEarReturn() {
        earReturnEnabled = false;
    }

    public boolean isVivoEarReturn() {
        return false;
    }

    public void setEarbackVolumn(int volume) {
        earbackVolume = volume;
    }

    public void setPreModeParam(int ratio) {
        preModeParam = ratio;
    }
}
