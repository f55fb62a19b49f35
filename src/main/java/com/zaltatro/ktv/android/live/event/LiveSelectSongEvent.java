package com.zaltatro.ktv.android.live.event;

import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 直播间点歌：operate是操作（3打开点歌列表，4选中一首歌，5确认点歌），anchorId是主播id，
 * type是点歌入口，count是已点歌曲数（-1表示不变）。
 */
public class LiveSelectSongEvent {

    public int type;
    public int operate;
    public long anchorId;
    public SongInfo songInfo;
    public int count = -1;

    public LiveSelectSongEvent(int type, int operate, long anchorId) {
        this.type = type;
        this.operate = operate;
        this.anchorId = anchorId;
    }

    public LiveSelectSongEvent(int operate, SongInfo songInfo, long anchorId) {
        this.operate = operate;
        this.songInfo = songInfo;
        this.anchorId = anchorId;
    }
}
