package com.zaltatro.ktv.android.record.audio;

import com.zaltatro.ktv.framework.common.util.KtvPreferences;

/**
 * Stand-in for the native KTV audio-effect engine that the record pages drive (sound effect,
 * tone, reverb, ear-return, vocal and accompaniment volumes). The engine itself is not in this
 * app: this class keeps each setting (persisted in KtvPreferences, so the pages show the last
 * choice again) and hands nothing on. "source" is the caller's code (1 user choice, 3 player) and
 * is only kept for the last change.
 */
public class AudioEffectManager {

    private static final String KEY_EFFECT = "key_record_audio_effect";
    private static final String KEY_TONE = "key_record_audio_tone";
    private static final String KEY_REVERB_LEVEL = "key_record_reverb_level";
    private static final String KEY_EARBACK_VOLUME = "key_record_earback_volume";
    private static final String KEY_VOCAL_VOLUME = "key_record_vocal_volume";
    private static final String KEY_ACCOMPANIMENT_VOLUME = "key_record_accompaniment_volume";
    private static final String KEY_PRIMARY_EFFECT = "key_kroom_primary_effect";
    private static final String KEY_SECONDARY_EFFECT = "key_kroom_secondary_effect";

    /** 耳返音量 0..110，档位 -5..5 按 (档位 + 5) * 11 换算。 */
    private static final int EARBACK_STEP = 11;

    private static volatile AudioEffectManager instance;

    private int lastSource;
    private int playMode;

    public static AudioEffectManager getInstance() {
        if (instance == null) {
            synchronized (AudioEffectManager.class) {
                if (instance == null) {
                    instance = new AudioEffectManager();
                }
            }
        }
        return instance;
    }

    public int getEffect() {
        return KtvPreferences.getInt(KEY_EFFECT, 0);
    }

    public void setEffect(int effect, int source) {
        lastSource = source;
        KtvPreferences.putInt(KEY_EFFECT, effect);
    }

    /** 把当前音效再交给播放器一次（录音开始时）。 */
    public void applyEffect(int source) {
        setEffect(getEffect(), source);
    }

    /**
     * K 房调音的两排音效：第一排（原声、录音棚、KTV、音乐厅、演唱会）的位置和第二排变声的位置，
     * 第二排为 0 时只用第一排。
     */
    public void applyEffect(int primary, int secondary) {
        KtvPreferences.putInt(KEY_PRIMARY_EFFECT, primary);
        KtvPreferences.putInt(KEY_SECONDARY_EFFECT, secondary);
    }

    public int getPrimaryEffect() {
        return KtvPreferences.getInt(KEY_PRIMARY_EFFECT, 0);
    }

    public int getSecondaryEffect() {
        return KtvPreferences.getInt(KEY_SECONDARY_EFFECT, 0);
    }

    public int getTone() {
        return KtvPreferences.getInt(KEY_TONE, 0);
    }

    public void setTone(int tone, int source) {
        lastSource = source;
        KtvPreferences.putInt(KEY_TONE, tone);
    }

    public int getReverbLevel() {
        return KtvPreferences.getInt(KEY_REVERB_LEVEL, 0);
    }

    public void setReverbLevel(int level, int source) {
        lastSource = source;
        KtvPreferences.putInt(KEY_REVERB_LEVEL, level);
    }

    /** 耳返音量 0..110。 */
    public int getVolume() {
        return KtvPreferences.getInt(KEY_EARBACK_VOLUME, 5 * EARBACK_STEP);
    }

    public void setVolume(int volume, int source) {
        lastSource = source;
        KtvPreferences.putInt(KEY_EARBACK_VOLUME, volume);
    }

    /** 耳返档位 -5..5。 */
    public int getEarBackVolume() {
        return getVolume() / EARBACK_STEP - 5;
    }

    /** 人声音量 0..100。 */
    public int getVocalVolume() {
        return KtvPreferences.getInt(KEY_VOCAL_VOLUME, 50);
    }

    public void setVocalVolume(int volume, int source) {
        lastSource = source;
        KtvPreferences.putInt(KEY_VOCAL_VOLUME, volume);
    }

    /** 伴奏音量 0..100。 */
    public int getAccompanimentVolume() {
        return KtvPreferences.getInt(KEY_ACCOMPANIMENT_VOLUME, 50);
    }

    public void setAccompanimentVolume(int volume, int source) {
        lastSource = source;
        KtvPreferences.putInt(KEY_ACCOMPANIMENT_VOLUME, volume);
    }

    /** 伴奏音量档位 -6..6。 */
    public int getSongVolume() {
        return Math.round(getAccompanimentVolume() * 12 / 100f) - 6;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getCurrentMode() {
        return playMode;
    }

    /** 合唱时对方那一轨也用这两排音效（chorus 为合唱的一方）；引擎不在，只记下。 */
    public void applyChorusInfo(int primary, int secondary, int chorus) {
        lastSource = chorus;
        applyEffect(primary, secondary);
    }

    /** 扩展音轨要原生引擎，这里没有。 */
    public boolean isExtendAudioTrackEnabled() {
        return false;
    }
}
