package com.zaltatro.framework.musicfees.utils;

/**
 * 按音频类型判断是否为有声读物（听书）
 */
public class AudiobookChecker {

    /** 听书的音频类型 */
    public static final int AUDIO_TYPE_AUDIOBOOK = 2;

    public static boolean isAudiobook(int audioType) {
        return audioType == AUDIO_TYPE_AUDIOBOOK;
    }
}
