// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It decodes and draws nothing: an .svga file that is there loads as a
// movie that plays for a second and ends; building a movie from decoded files fails.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core;

/** A decoded SVGA movie: its frames. The stand-in decodes none, so it has no frames. */
public class VideoItem {
    private int frameCount;

    public int getFrameCount() {
        return frameCount;
    }

    /** Frees the frames; there are none. */
    public void release() {
        frameCount = 0;
    }
}
