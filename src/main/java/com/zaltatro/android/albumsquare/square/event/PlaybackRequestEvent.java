package com.zaltatro.android.albumsquare.square.event;

/** A short video starts: other players (the music) give way. */
public class PlaybackRequestEvent {
}
