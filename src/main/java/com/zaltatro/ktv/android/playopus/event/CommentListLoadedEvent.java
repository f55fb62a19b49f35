package com.zaltatro.ktv.android.playopus.event;

import com.zaltatro.dto.sing.opus.CommentData;

import java.util.List;

/**
 * 作品评论列表第一页已加载（至少一条评论）。
 */
public class CommentListLoadedEvent {

    public final List<CommentData> comments;

    public CommentListLoadedEvent(List<CommentData> comments) {
        this.comments = comments;
    }
}
