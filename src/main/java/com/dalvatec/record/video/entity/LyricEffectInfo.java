package com.dalvatec.record.video.entity;

/**
 * A way of showing the song's lyric over the video: its show mode (type; -2 shows none) and the
 * name the statistics report it under.
 */
public class LyricEffectInfo {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
