package com.zaltatro.ktv.android.protocol.kugou.entity;

import com.zaltatro.dto.sing.song.songs.AccSearchSongItem;

import java.util.List;

/** 伴奏搜索的一页结果 */
public class AccSearchSongEntity {
    private List<AccSearchSongItem> lists;

    public List<AccSearchSongItem> getLists() {
        return lists;
    }
}
