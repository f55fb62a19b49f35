package com.zaltatro.android.audiobook.entity;

/**
 * 节目里的一条长音频：hash、名称、地址与时长（秒）。
 */
public class KGLongAudio {
    private String hash;
    private String name;
    private String url;
    private int duration;

    public String getHash() {
        return hash;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }
}
