package com.zaltatro.ktv.android.song.entity;

import com.zaltatro.dto.sing.event.VideoInfo;

/**
 * 已点伴奏列表的一行：type 0 是伴奏（index 指向伴奏列表），1 是合唱作品（index 指向合唱列表）；
 * 按 sortTime（下载时间，云端未下载的为 0）倒序排；伴奏可带视频教程，教程可收起。
 */
public class SongListItem {
    private final int type;
    private final int index;
    private final long sortTime;
    private VideoInfo videoInfo;
    private boolean videoTeachHidden = true;

    public SongListItem(int type, int index, long sortTime) {
        this.type = type;
        this.index = index;
        this.sortTime = sortTime;
    }

    public SongListItem(int type, int index, long sortTime, VideoInfo videoInfo, boolean videoTeachHidden) {
        this(type, index, sortTime);
        this.videoInfo = videoInfo;
        this.videoTeachHidden = videoTeachHidden;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public long getSortTime() {
        return sortTime;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public boolean isVideoTeachHidden() {
        return videoTeachHidden;
    }

    public void setVideoTeachHidden(boolean videoTeachHidden) {
        this.videoTeachHidden = videoTeachHidden;
    }
}
