package com.zaltatro.dto.sing.event;

import java.util.List;

public class EventCommentInfo {
    private long feedId;
    private List commentList;

    public long getFeedId() {
        return feedId;
    }

    public List getCommentList() {
        return commentList;
    }

}
