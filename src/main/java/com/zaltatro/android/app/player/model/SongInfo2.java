/*
 * Mutable holder of a song hash and its comment author and comment list. The setters return this
 * so calls can chain, as in new SongInfo2(hash).setAuthor(a).setComments(list).
 */
package com.zaltatro.android.app.player.model;

import com.zaltatro.android.app.common.comment.entity.CommentAuthor;
import com.zaltatro.android.app.common.comment.entity.CommentItem;
import com.zaltatro.android.app.player.entity.AuthorFollowEntity;

import java.util.ArrayList;

public class SongInfo2 {
    private CommentAuthor author;
    private String hash;
    private ArrayList<CommentItem> comments;


    public SongInfo2 setAuthor(CommentAuthor author) {
        this.author = author;
        return this;
    }

    public CommentAuthor getAuthor() {
        return author;
    }

    public SongInfo2 setComments(ArrayList<CommentItem> comments) {
        this.comments = comments;
        return this;
    }

    public ArrayList<CommentItem> getComments() {
        return comments;
    }

    public SongInfo2(String hash) {
        this.hash = hash;
    }

    public SongInfo2() {
    }

    /**
     * ComposerInfo and LyricsInfo add no members to AuthorFollowEntity; they only give the two
     * roles distinct types.
     */
    public static class ComposerInfo extends AuthorFollowEntity {
    }

    public static class LyricsInfo extends AuthorFollowEntity {
    }
}
