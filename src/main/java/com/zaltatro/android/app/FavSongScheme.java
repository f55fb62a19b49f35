/*
 * Handles a URI that asks to favorite the song now playing. Only a favcursong query value of "1"
 * counts. The song must have a display name, a hash and a positive mix id before it is added to
 * favorites; otherwise a toast explains why it was not.
 */
package com.zaltatro.android.app;

import android.net.Uri;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.utils.FavoriteHelper;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class FavSongScheme {
    private static boolean handlingFavScheme;

    public static void handleFavSchemeUri(MediaActivity activity, Uri uri, boolean waitMusicPlay) {
        // Reset on every incoming URI. favCurrentSong then sets it, so any further favCurrentSong
        // call returns early until the next URI arrives.
        handlingFavScheme = false;
        if (isFavSchemeUri(uri)) {
            // When waiting for playback, the song is favorited at once only if a data source is
            // prepared and the queue is non-empty. Otherwise the activity is given a
            // PlayReadyCallback instead.
            if (waitMusicPlay) {
                //还是判断一下吧
                if (PlaybackServiceUtil.isDataSourcePrepared() && !PlaybackServiceUtil.isQueueEmpty()) {
                    favCurrentSong(activity);
                } else {
                    activity.setPopupCallback(new PlayReadyCallback() {
                    });
                }
            } else {
                favCurrentSong(activity);
            }
        }
    }

    private static void favCurrentSong(MediaActivity activity) {
        if (handlingFavScheme) {
            return;
        } else {
            handlingFavScheme = true;
        }
        KGSong curSong = PlaybackServiceUtil.getCurKGSong();
        if (curSong != null && !StringUtils.isEmpty(curSong.getDisplayName()) && !StringUtils.isEmpty(curSong.getHashValue()) && curSong.getMixId() > 0) {
            if (!FavoriteHelper.isFavorited(curSong.getHashValue(), curSong
                    .getMixId())) {
                KGMusic fav = new KGMusic(curSong.getSource());
                fav.setDisplayName(curSong.getDisplayName());
                fav.setHashValue(curSong.getHashValue());
                fav.setMixId(curSong.getMixId());
                FavoriteHelper.getInstance().addToFavorite(activity.getCurrentFragment().getPageKey(), fav, "SchemeFavSongController", activity.getMusicFeesDelegate());
            } else {
                activity.showToast("已经收藏过咯~");
            }
        } else {
            activity.showToast("当前没有播放歌曲");
        }
    }

    private static boolean isFavSchemeUri(Uri uri) {
        // A missing parameter yields null, which does not equal "1", so such URIs are ignored.
        return "1".equals(uri.getQueryParameter("favcursong"));
    }


    public interface PlayReadyCallback {

    }
}
