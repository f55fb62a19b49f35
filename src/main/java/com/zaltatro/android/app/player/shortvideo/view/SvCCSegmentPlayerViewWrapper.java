/*
 * Plays one short-video segment: it builds the player's data source from the segment's URL and
 * decoder choice, and reports an empty URL for a valid segment. Around start and pause it marks ad
 * segments as used, marks them played on pause, posts a play event and records start statistics.
 * Offsets are fixed at zero, so each segment plays from its own start. Duration comes from the
 * segment, or from the player when no segment is set.
 */
package com.zaltatro.android.app.player.shortvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zaltatro.android.app.player.shortvideo.event.PlayVideoEvent;
import com.zaltatro.android.app.player.shortvideo.ccplayview.SvCCSegmentPlayerViewBase;
import com.zaltatro.android.app.player.shortvideo.ccvideo.manager.VideoStatisticsManager;
import com.zaltatro.android.app.player.shortvideo.ccvideo.entity.SvCCSegmentVideoInfo;
import com.zaltatro.android.app.player.shortvideo.util.SvSegmentTypeUtil;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.fanxing.SvDecodeConfigHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.svplayer.DataSource;

import de.greenrobot.event.EventBus;

/**
 * 段播放器
 */
public class SvCCSegmentPlayerViewWrapper extends SvCCSegmentPlayerViewBase<SvCCSegmentVideoInfo> {

    public SvCCSegmentPlayerViewWrapper(Context context) {
        this(context, null);
    }

    public SvCCSegmentPlayerViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvCCSegmentPlayerViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected DataSource buildDataSource(SvCCSegmentVideoInfo checkVideoPlay) {
        DataSource dataSource = new DataSource();
        checkVideoPlay.setHevcDecode(isHevcDecode());
        dataSource.setPath(checkVideoPlay.getUrl());
        dataSource.setVideoId(checkVideoPlay.getVideo_id());
        if (!isHevcDecode()) {
            dataSource.setUseHardware(false);
            setHevcDecode(true);
            checkVideoPlay.setHevcDecode(true);
        } else {
            dataSource.setUseHardware(!SvDecodeConfigHelper.isForceSoftDecode());
        }
        // Only a segment that claims to be valid yet has no URL is reported. The report carries
        // the video id, the current mix song id and the video status, and an empty data source is
        // still returned.
        if (TextUtils.isEmpty(checkVideoPlay.getUrl()) && checkVideoPlay.isValid()) {
            if (LogUtils.isDebug()) {
                LogUtils.error("SvCCSegmentPlayerViewBase", "buildDataSource error url: " + checkVideoPlay.getUrl());
            }
            ExceptionReporter.getInstance().report(11163040, "videoid=" + checkVideoPlay.getVideo_id() + " mixid=" + PlaybackServiceUtil.getCurrentMixSongId() + " videoStatus=" + checkVideoPlay.getVideoStatus());
        }
        return dataSource;
    }

    @Override
    public synchronized void startPlayback() {
        super.startPlayback();
        if (currentSegment != null) {
            if (SvSegmentTypeUtil.isAdType(currentSegment.getType())) {
                currentSegment.mIsAdUsed = true;
                currentSegment.startAdPlaying();
            }
            EventBus.getDefault().post(new PlayVideoEvent(currentSegment.getCurPlayVideoInfo()));
            VideoStatisticsManager.getInstance().onStartPlay(currentSegment.getVideo_id());
        }
    }

    @Override
    public synchronized void pausePlayback() {
        // The ad is marked played before the base pause runs.
        // SvCCPlayManagerView.findNextSegmentIndex skips ad segments whose isAdPlayed is true.
        if (currentSegment != null && SvSegmentTypeUtil.isAdType(currentSegment.getType())) {
            currentSegment.mIsAdUsed = true;
            currentSegment.setAdPlayed();
        }
        super.pausePlayback();
    }

    @Override
    public String getPlayVideoId() {
        return currentSegment != null ? currentSegment.getVideo_id() : "";
    }

    @Override
    protected int getSeekOffset(SvCCSegmentVideoInfo segmentData) {
        return 0;
    }

    @Override
    public long getStartOffsetMs() {
        return 0;
    }

    @Override
    public long getSegmentDurationMs() {
        long segLen;
        if (currentSegment != null) {
            segLen = currentSegment.getSegmentDuration();
            if (LogUtils.isDebug()) {
                LogUtils.debug("SvCCSegmentPlayerViewBase", "getSegmentDurationMs: segLen=" + segLen);
            }
        } else {
            // With no segment set, the duration falls back to the underlying player's play
            // duration.
            segLen = videoPlayer.getPlayDurationMs();
            if (LogUtils.isDebug()) {
                LogUtils.debug("SvCCSegmentPlayerViewBase", "getPlayDurationMs: segLen=" + segLen);
            }
        }
        return segLen;
    }

    @Override
    public void resetPlayTime() {
        super.resetPlayTime();
        if (currentSegment != null && currentSegment.getCurPlayVideoInfo() != null) {
            // After the play time is reset, the current video info is flagged with
            // needSendStatistics = 1.
            currentSegment.getCurPlayVideoInfo().needSendStatistics = 1;
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("SvCCSegmentPlayerViewBase", "resetPlayTime: " + toString());
        }
    }

    @Override
    public boolean isAdOrLiveSegment() {
        if (currentSegment == null) {
            return false;
        }
        int type = currentSegment.getType();
        // Only live and commercial types count here; this check uses isCommercialType, not the
        // isAdType check used elsewhere in this class.
        return SvSegmentTypeUtil.isLiveType(type) || SvSegmentTypeUtil.isCommercialType(type);
    }
}
