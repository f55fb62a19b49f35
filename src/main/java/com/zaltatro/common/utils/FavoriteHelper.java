package com.zaltatro.common.utils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.pagekey.PageKey;
import com.zaltatro.common.playbackfees.FeeCallback;

/**
 * Stand-in for the music app's song favourites ("我喜欢", kept in the user's cloud playlists): this
 * app keeps no song lists of the user (see KGPlayListDao), so no song is a favourite and adding one
 * only tells the user that songs can't be favourited here.
 */
public class FavoriteHelper {

    private static final FavoriteHelper INSTANCE = new FavoriteHelper();

    public static FavoriteHelper getInstance() {
        return INSTANCE;
    }

    /** 这首歌（hash、mixId）已收藏：没有收藏歌单，总是 false */
    public static boolean isFavorited(String hash, long mixId) {
        return false;
    }

    /** 收藏歌曲：没有收藏歌单，只提示不能收藏 */
    public void addToFavorite(PageKey pageKey, KGMusic music, String from, FeeCallback feeCallback) {
        ToastUtils.show(KGCommonApplication.getContext(), "暂不支持收藏歌曲");
    }
}
