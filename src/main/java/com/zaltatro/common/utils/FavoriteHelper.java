package com.zaltatro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.pagekey.PageKey;
import com.zaltatro.common.playbackfees.FeeCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * 歌曲收藏（"我喜欢"）：收藏的歌以 hash 和 mixId 记在本机偏好里。
 */
public class FavoriteHelper {

    private static final String PREFS = "favorite_songs";
    private static final String KEY_SONGS = "songs";

    private static final FavoriteHelper INSTANCE = new FavoriteHelper();

    public static FavoriteHelper getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return KGCommonApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String hash, long mixId) {
        return (hash == null ? "" : hash.toLowerCase()) + "_" + mixId;
    }

    /** 这首歌（hash、mixId）已收藏 */
    public static boolean isFavorited(String hash, long mixId) {
        return prefs().getStringSet(KEY_SONGS, new HashSet<String>()).contains(key(hash, mixId));
    }

    /** 收藏歌曲 */
    public void addToFavorite(PageKey pageKey, KGMusic music, String from, FeeCallback feeCallback) {
        Set<String> songs = new HashSet<String>(prefs().getStringSet(KEY_SONGS, new HashSet<String>()));
        songs.add(key(music.getHashValue(), music.getMixId()));
        prefs().edit().putStringSet(KEY_SONGS, songs).apply();
        ToastUtils.show(KGCommonApplication.getContext(), "收藏成功");
    }
}
