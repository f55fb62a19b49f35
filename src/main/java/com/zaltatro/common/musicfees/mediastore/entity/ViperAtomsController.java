package com.zaltatro.common.musicfees.mediastore.entity;

/**
 * 一批权限请求的状态：这一批是不是节目（program）
 */
public class ViperAtomsController {
    private boolean program;

    public void setProgram(boolean program) {
        this.program = program;
    }

    public boolean isProgram() {
        return program;
    }
}
