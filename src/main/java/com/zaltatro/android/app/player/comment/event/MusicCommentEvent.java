package com.zaltatro.android.app.player.comment.event;

/**
 * Posted when a comment on a song was sent: the song's hash and the comment text.
 */
public class MusicCommentEvent {
    public final String hash;
    public final String comment;

    public MusicCommentEvent(String hash, String comment) {
        this.hash = hash;
        this.comment = comment;
    }
}
