package com.zaltatro.android.ugc.history;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;

/**
 * 用户上传（UGC）的歌：有文件 hash，但不在曲库里（没有曲库的 mixId）
 */
public class UgcHistoryUtil {

    public static boolean isUgcMusic(KGMusic music) {
        return music != null && music.getMixId() <= 0 && !TextUtils.isEmpty(music.getHashValue());
    }
}
