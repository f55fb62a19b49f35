package com.zaltatro.ktv.android.live.enitity;

/**
 * 主播擅长的歌曲。
 */
public class AnchorAdeptSong {

    private int songId;

    public int getSongId() {
        return songId;
    }
}
