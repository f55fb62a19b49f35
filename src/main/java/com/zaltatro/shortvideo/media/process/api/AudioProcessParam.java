package com.zaltatro.shortvideo.media.process.api;

/**
 * 合成视频时的音轨：主音轨（人声或音乐）和可选的第二音轨的路径，以及两者的音量（0~100）。
 */
public class AudioProcessParam {

    public String audioPath;
    public String mixAudioPath;
    public int audioVolume;
    public int mixAudioVolume;

    public AudioProcessParam(String audioPath, String mixAudioPath, int audioVolume, int mixAudioVolume) {
        this.audioPath = audioPath;
        this.mixAudioPath = mixAudioPath;
        this.audioVolume = audioVolume;
        this.mixAudioVolume = mixAudioVolume;
    }
}
