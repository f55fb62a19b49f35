package com.zaltatro.common.player.callback;

import android.os.RemoteException;

import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音文件的格式转换（网页上传录音前把 .mkv 转成 .m4a，伴奏和人声按各自的音量混合）。转换用的原生音频引擎不在这个
 * 应用里：这是它的替身，记下两轨音量，转换时告诉监听者开始，然后以"没有转换引擎"的错误结束。
 */
public class ViperAtomsController {
    /** 没有转换引擎 */
    public static final int ERROR_NO_ENGINE = -1;

    private static final List<ConvertCallback> listeners = new ArrayList<ConvertCallback>();
    private static int accompanyVolume;
    private static int voiceVolume;

    public static synchronized void addListener(ConvertCallback callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public static synchronized void removeListener(ConvertCallback callback) {
        listeners.remove(callback);
    }

    public static void setAccompanyVolume(int volume) {
        accompanyVolume = volume;
    }

    public static void setVoiceVolume(int volume) {
        voiceVolume = volume;
    }

    public static void convert(String sourcePath, String destPath) {
        List<ConvertCallback> current;
        synchronized (ViperAtomsController.class) {
            current = new ArrayList<ConvertCallback>(listeners);
        }
        LogUtils.debug("ViperAtomsController", "convert " + sourcePath + " -> " + destPath
                + " (accompany " + accompanyVolume + ", voice " + voiceVolume + "): no converter");
        for (ConvertCallback callback : current) {
            try {
                callback.onConvertStart();
                callback.onConvertError(ERROR_NO_ENGINE, 0);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }
}
