/*
 * Groups the song-list callbacks with one status test. StatusCheck.isValidType treats only
 * statuses 1 and 2 as pickable. SongClickListener passes a tapped item's view, data and position,
 * and SongSelectListener passes the song finally chosen.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.view.View;

import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;

public interface KingPkSongHelper {
    public static class StatusCheck {
        /**
         * 是否是可点的song对应的状态
         *
         * @param status
         * @return
         */
        public static boolean isValidType(int status) {
            // Any other value, including 0 or a negative number, returns false.
            return status == 1 || status == 2;
        }
    }

    /**
     * 歌曲点击监听器
     */
    public static interface SongClickListener {
        void onSongItemClick(View view, final KingPkSongInfo data, final int pos);
    }

    /**
     * 歌曲选择事件
     */
    public static interface SongSelectListener {
        /**
         * 歌曲选择事件
         *
         * @param selectSong
         */
        void onSongSelected(KingPkSongInfo selectSong);
    }
}
