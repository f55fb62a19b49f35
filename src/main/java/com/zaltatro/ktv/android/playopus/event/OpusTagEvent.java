package com.zaltatro.ktv.android.playopus.event;

/**
 * 作品播放页的页面标记（它的评论、赞、其他作品页用它认出发给自己的事件）。
 */
public class OpusTagEvent {

    public final String tag;

    public OpusTagEvent(String tag) {
        this.tag = tag;
    }
}
