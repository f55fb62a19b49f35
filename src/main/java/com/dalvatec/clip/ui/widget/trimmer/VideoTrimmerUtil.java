package com.dalvatec.clip.ui.widget.trimmer;

/**
 * The trimmer's frame taking, shared with its page: the page sets needPause to hold it (the
 * trimmer then keeps in pauseIndex the frame it goes on from), and clears it to let it go on.
 */
public class VideoTrimmerUtil {

    /** Frames taken from a clip for the strip. */
    public static final int THUMB_COUNT = 10;

    public static volatile boolean needPause;

    public static volatile int pauseIndex;
}
