package com.zaltatro.ktv.android.song.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 点歌页各列表（推荐 0、热门/新歌 1、飙升 2、歌单 3）加载完成，isEmpty 表示该列表为空
 */
public class SongListEvent extends BaseEvent {
    public boolean isEmpty;
    public int listType;

    public SongListEvent(boolean isEmpty, int listType) {
        this.isEmpty = isEmpty;
        this.listType = listType;
    }
}
