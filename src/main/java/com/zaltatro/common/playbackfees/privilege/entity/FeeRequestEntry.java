package com.zaltatro.common.playbackfees.privilege.entity;

/**
 * 权限请求里的一项：一首歌（hash、mixId）或一个节目（program）
 */
public class FeeRequestEntry {
    private String hash;
    private long mixId;
    private boolean program;

    public String getHash() {
        return hash;
    }

    public long getMixId() {
        return mixId;
    }

    public boolean isProgram() {
        return program;
    }
}
