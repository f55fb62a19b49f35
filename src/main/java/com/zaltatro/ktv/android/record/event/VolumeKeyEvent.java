package com.zaltatro.ktv.android.record.event;

/**
 * K歌机/耳机按键事件，keyCode是按键编号（如3为跳过前奏）。
 */
public class VolumeKeyEvent {

    private int keyCode;

    public VolumeKeyEvent(int keyCode) {
        this.keyCode = keyCode;
    }

    public int getType() {
        return keyCode;
    }
}
