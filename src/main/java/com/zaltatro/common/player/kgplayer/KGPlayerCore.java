package com.zaltatro.common.player.kgplayer;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

/**
 * Stand-in for the native player core of the record engine (accompaniment playback, microphone
 * capture, effects), which this build does not ship: the engine is ready only when
 * LibraryManager loads the native library, and it never does here. The core keeps what its
 * callers set; it plays, records and attaches nothing, and mixBuffers mixes 16-bit PCM in Java.
 */
public class KGPlayerCore {

    private RecordController recordController;
    private String[] streamUrls = new String[3];
    private int micGain;
    private int accompanyGain;
    private double volume = 1d;
    private int playMode;

    public void setup() {
        if (recordController == null) {
            recordController = RecordController.create(KGCommonApplication.getContext());
        }
    }

    /** 原生库加载成功才算就绪 */
    public boolean isEngineReady() {
        return LibraryManager.loadLibrary();
    }

    /** 录制控制器；原生库没有加载时为 null */
    public RecordController getRecordController() {
        return recordController;
    }

    public boolean attachEffect(AudioEffect effect, int target) {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void setStreamUrls(String first, String second, String third) {
        streamUrls = new String[]{first, second, third};
    }

    /** 没有引擎时采样无处可写 */
    public void writeAudioFrames(int[] samples, int sampleRate) {
    }

    /** 原生解码读取一段音频数据；没有引擎时读不到 */
    public byte[] readAudioData(String srcFile, long start, long end) {
        return null;
    }

    public void setMicGain(int gain) {
        micGain = gain;
    }

    public void setAccompanyGain(int gain) {
        accompanyGain = gain;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * 把两段 16 位小端 PCM 逐个采样相加并截断到 16 位范围；长度取较长的一段，短的一段缺的部分按静音算
     */
    public byte[] mixBuffers(byte[] accom, byte[] vocal) {
        if (accom == null) {
            return vocal;
        }
        if (vocal == null) {
            return accom;
        }
        int length = Math.max(accom.length, vocal.length) & ~1;
        byte[] out = new byte[length];
        for (int i = 0; i < length; i += 2) {
            int a = i + 1 < accom.length ? (short) ((accom[i] & 0xff) | (accom[i + 1] << 8)) : 0;
            int v = i + 1 < vocal.length ? (short) ((vocal[i] & 0xff) | (vocal[i + 1] << 8)) : 0;
            int sum = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, a + v));
            out[i] = (byte) sum;
            out[i + 1] = (byte) (sum >> 8);
        }
        return out;
    }
}
