package com.zaltatro.shortvideo.media.player.audio;

/**
 * 编辑页背景音乐的音频参数（采样率、声道数），由加入背景音乐时读出的媒体信息设置。
 */
public class AudioTrackWrapper {

    private static int sampleRate = 44100;
    private static int channels = 2;

    public static synchronized void setParams(int sampleRate, int channels) {
        if (sampleRate > 0) {
            AudioTrackWrapper.sampleRate = sampleRate;
        }
        if (channels > 0) {
            AudioTrackWrapper.channels = channels;
        }
    }
}
