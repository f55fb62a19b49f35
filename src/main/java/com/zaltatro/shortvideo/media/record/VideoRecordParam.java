package com.zaltatro.shortvideo.media.record;

/**
 * 录制短视频的参数：输出路径、画面尺寸、帧率、码率、关键帧间隔、是否用硬件编码，
 * 以及是否录音、伴奏文件和伴奏起始位置、开始前的延迟。
 */
public class VideoRecordParam {

    public String destPath;
    public int videoWidth;
    public int videoHeight;
    public int v_fps;
    public int v_bit_rate;
    public int gopSize;
    public boolean useHardwareEncoder;
    public boolean r_record_audio = true;
    public String accompany;
    public long startMs;
    public long delayTime;
    /** Where the recording ends in the song, and the lyric offset of a teach video. */
    public long endMs;
    public long teachLrcStartMs;
    public boolean v_cut_pic_to_fill_target;
    public boolean v_use_open_gl;

    /** The lyric time at the start of the recording: the song start plus the teach offset. */
    public long getLrcStartMs() {
        return startMs + teachLrcStartMs;
    }
}
