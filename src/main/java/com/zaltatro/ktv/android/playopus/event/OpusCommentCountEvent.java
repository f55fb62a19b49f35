package com.zaltatro.ktv.android.playopus.event;

/**
 * 作品的评论数变了（发出或删除评论）：演唱者 playerId、作品 opusId 与新的评论数，
 * 无参构造表示作品信息未知（count 为 -1）。
 */
public class OpusCommentCountEvent {

    public final long playerId;
    public final long opusId;
    public final int count;

    public OpusCommentCountEvent() {
        this(0, 0, -1);
    }

    public OpusCommentCountEvent(long playerId, long opusId, int count) {
        this.playerId = playerId;
        this.opusId = opusId;
        this.count = count;
    }
}
