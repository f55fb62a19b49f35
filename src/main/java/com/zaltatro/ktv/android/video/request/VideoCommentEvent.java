package com.zaltatro.ktv.android.video.request;

import com.zaltatro.ktv.android.common.event.KtvEvent;

/**
 * 视频页评论的事件：291 打开评论输入（type 为评论种类，commentId 为被回复的评论，playPositionMs 为
 * 视频当时的播放位置），293 评论数变了。
 */
public class VideoCommentEvent extends KtvEvent {

    public long commentId;
    public long playPositionMs;

    public VideoCommentEvent(int event) {
        super(event);
    }
}
