package com.zaltatro.svplayer;

/**
 * A playing short video as the player's listeners see it: the size of its picture.
 */
public interface IVideoPlayer {
    int getVideoWidth();

    int getVideoHeight();
}
