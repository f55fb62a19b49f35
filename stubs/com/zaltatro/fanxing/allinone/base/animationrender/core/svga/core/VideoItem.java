// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It renders nothing: decoding and playing report that no SVGA
// renderer is available, and a started animation ends at once.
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
