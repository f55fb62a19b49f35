package com.zaltatro.dto.sing.opus;

import java.util.List;

public class SGetOpusCommentList {
    private List<CommentData> commentList;
    private int commentPraiseStatus;

    public List<CommentData> getCommentList() {
        return commentList;
    }

    public int getCommentPraiseStatus() {
        return commentPraiseStatus;
    }

}
