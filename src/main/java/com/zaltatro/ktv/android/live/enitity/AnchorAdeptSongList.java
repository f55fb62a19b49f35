package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.util.List;

/**
 * 主播的点歌设置：主播歌单和观众点一首歌的价格（唱币）。
 */
public class AnchorAdeptSongList {

    private List<SongInfo> songList;
    private int price;

    public List<SongInfo> getSongList() {
        return songList;
    }

    public int getPrice() {
        return price;
    }
}
