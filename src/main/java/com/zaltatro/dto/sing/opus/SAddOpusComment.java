package com.zaltatro.dto.sing.opus;

public class SAddOpusComment {
    private long commentId;

    public long getCommentId() {
        return commentId;
    }

}
