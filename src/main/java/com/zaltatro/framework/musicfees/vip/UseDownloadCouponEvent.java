package com.zaltatro.framework.musicfees.vip;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.download.stat.DownloadTraceModel;

/**
 * 用下载券下载一首歌（EventBus）：歌、下载统计和券的用法（1 为网页发起）。
 */
public class UseDownloadCouponEvent {
    private final KGMusic music;
    private final DownloadTraceModel traceModel;
    private final short useType;

    public UseDownloadCouponEvent(KGMusic music, DownloadTraceModel traceModel, short useType) {
        this.music = music;
        this.traceModel = traceModel;
        this.useType = useType;
    }

    public KGMusic getMusic() {
        return music;
    }

    public DownloadTraceModel getTraceModel() {
        return traceModel;
    }

    public short getUseType() {
        return useType;
    }
}
