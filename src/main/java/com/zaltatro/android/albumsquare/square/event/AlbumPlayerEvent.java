package com.zaltatro.android.albumsquare.square.event;

/** Tells the player pages of a type (2: the short video player) to play or to pause. */
public class AlbumPlayerEvent {
    public final int type;
    public final boolean shouldPlay;

    public AlbumPlayerEvent(int type, boolean shouldPlay) {
        this.type = type;
        this.shouldPlay = shouldPlay;
    }
}
