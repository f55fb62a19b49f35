package com.zaltatro.ktv.android.kroom.event;

import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * K房里选中一首歌去下载伴奏，fromType是点歌的来源页面。
 */
public class KtvKRoomDownloadSongEvent {

    private SongInfo mSongInfo;
    private int fromType;

    public KtvKRoomDownloadSongEvent(SongInfo songInfo, int fromType) {
        this.mSongInfo = songInfo;
        this.fromType = fromType;
    }

    public SongInfo getmSongInfo() {
        return mSongInfo;
    }

    public int getFromType() {
        return fromType;
    }
}
