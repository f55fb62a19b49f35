package com.zaltatro.android.audiobook;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 记下播放过的听书音频（按音频 id），存在 audiobook_played 偏好里
 */
public class AudiobookPlayRecorder {

    public static void markPlayed(long audioId) {
        KGCommonApplication.getContext().getSharedPreferences("audiobook_played", Context.MODE_PRIVATE)
                .edit().putLong(String.valueOf(audioId), System.currentTimeMillis()).apply();
    }
}
