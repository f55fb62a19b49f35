package com.zaltatro.common.useraccount.entity;

/**
 * 头像上传的结果（EventBus）：state 1 为上传成功
 */
public class AvatarUploadEvent {
    private final int state;

    public AvatarUploadEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
