package com.zaltatro.ktv.android.live.helper;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 从直播间打开的点歌搜索：记着主播歌单里已有的歌，搜索结果里这些歌标成“已添加”。
 */
public class LiveSearchSongDelegate extends KtvBaseDelegate {

    private final List<SongInfo> anchorAdeptSongs = new ArrayList<>();

    public LiveSearchSongDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void setAnchorAdeptSongs(List<SongInfo> songs) {
        anchorAdeptSongs.clear();
        if (songs != null) {
            anchorAdeptSongs.addAll(songs);
        }
    }

    /** 这首歌已在主播的歌单里 */
    public boolean isAnchorAdeptSong(int songId) {
        for (SongInfo song : anchorAdeptSongs) {
            if (song != null && song.getSongId() == songId) {
                return true;
            }
        }
        return false;
    }
}
