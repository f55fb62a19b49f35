package com.zaltatro.android.app.minigame.achievement.api;

/** Answer of the cover-save request; errcode 0 is success. */
public class UploadImgEntity {
    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
