package com.zaltatro.dto.sing.song.newsongs;

/**
 * 一个音符：开始时间（毫秒，歌曲时间）、时长（毫秒）和音高（0 为不唱）。
 */
public class SongPitch {
    private int startTime;
    private int duration;
    private int pitch;

    public SongPitch() {
    }

    public SongPitch(int startTime, int duration, int pitch) {
        this.startTime = startTime;
        this.duration = duration;
        this.pitch = pitch;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getPitch() {
        return pitch;
    }
}
