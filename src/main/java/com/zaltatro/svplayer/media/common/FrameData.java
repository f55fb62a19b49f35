package com.zaltatro.svplayer.media.common;

/**
 * One frame passing through the player's filters: its texture (each filter replaces it with its
 * output) and size.
 */
public class FrameData {
    public int textureId = -1;
    public int width;
    public int height;
}
