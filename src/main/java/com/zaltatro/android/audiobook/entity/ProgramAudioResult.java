package com.zaltatro.android.audiobook.entity;

import java.util.ArrayList;

/**
 * 节目音频列表接口的回答：status 为 1 时 data 是节目的音频。
 */
public class ProgramAudioResult {
    private int status;
    private ArrayList<KGLongAudio> data;

    public boolean isValid() {
        return status == 1;
    }

    public ArrayList<KGLongAudio> getAudios() {
        return data;
    }
}
