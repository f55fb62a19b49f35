package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.opus.CommentData;

import java.util.List;

public class EventCommentInfo {
    private long feedId;
    private List<CommentData> commentList; // typed: Gson parses a raw List's entries as maps, which its readers' casts fail on

    public long getFeedId() {
        return feedId;
    }

    public List<CommentData> getCommentList() {
        return commentList;
    }

}
