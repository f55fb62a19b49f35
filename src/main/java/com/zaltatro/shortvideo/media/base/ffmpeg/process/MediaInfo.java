package com.zaltatro.shortvideo.media.base.ffmpeg.process;

/**
 * 一个音视频文件的基本信息：总时长与音视频各自的时长（秒）、画面尺寸、旋转角度、帧率、
 * 视频/音频编码名，以及音频采样率和声道数。文件里没有的轨道对应的值为0或null。
 */
public class MediaInfo {

    public double duration;
    public double video_duration;
    public double audio_duration;
    public int width;
    public int height;
    public int v_rotate;
    public float frame_rate;
    public String v_codec_name;
    public String audio_codec_name;
    public int audioSampleRate;
    public int audioChannels;
}
