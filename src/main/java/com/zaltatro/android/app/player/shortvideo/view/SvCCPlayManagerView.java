/*
 * Picks which segment plays after the current one in a list of short-video segments and supplies
 * SvCCSegmentPlayerViewWrapper as the player view for each segment. The search walks forward from
 * the current index, skipping ad segments already marked as played and segments that end before
 * the current one ends.
 */
package com.zaltatro.android.app.player.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.android.app.player.shortvideo.ccplayview.SvCCPlayManagerBase;
import com.zaltatro.android.app.player.shortvideo.ccplayview.SegmentPlayerView;
import com.zaltatro.android.app.player.shortvideo.ccvideo.entity.SvCCSegmentVideoInfo;
import com.zaltatro.android.app.player.shortvideo.util.SvSegmentTypeUtil;
import com.zaltatro.common.utils.LogUtils;

public class SvCCPlayManagerView extends SvCCPlayManagerBase<SvCCSegmentVideoInfo> {

    public SvCCPlayManagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvCCPlayManagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public SegmentPlayerView<SvCCSegmentVideoInfo> createPlayerView() {
        return new SvCCSegmentPlayerViewWrapper(getContext());
    }

    /**
     * 查询下一个段索引
     */
    @Override
    protected synchronized int findNextSegmentIndex(int curIdx) {
        SvCCSegmentVideoInfo curSegmentVideoInfo = getSegmentData(curIdx);
        // With no current segment the end time is 0, so only played ads, or segments with a
        // negative end time, are skipped.
        float curEndTime = curSegmentVideoInfo != null ? curSegmentVideoInfo.getE_time() : 0f;
        int next = curIdx;
        // The post-increment tests the old value and then advances, so the body first sees curIdx
        // + 1.
        while (next++ < getSegmentCount()) {
            SvCCSegmentVideoInfo svSegmentVideoInfo = getSegmentData(next);
            if (svSegmentVideoInfo == null) {
                continue;
            }
            if (LogUtils.isDebug()) {
                LogUtils.debug("SvCCPlayManagerBase", "find next data= " + svSegmentVideoInfo.toString());
            }
            //跳过已播放的广告
            if (SvSegmentTypeUtil.isAdType(svSegmentVideoInfo.getType()) && svSegmentVideoInfo.isAdPlayed()) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("SvCCPlayManagerBase", "find played ad continue: " + next);
                }
                continue;
            }
            //跳过小于当前结束位置的数据
            else if (svSegmentVideoInfo.getE_time() < curEndTime) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("SvCCPlayManagerBase", "find next short: " + next);
                }
                continue;
            }
            if (LogUtils.isDebug()) {
                LogUtils.debug("SvCCPlayManagerBase", "find next= " + next);
            }
            return next;
        }
        return curIdx + 1;
    }

}
