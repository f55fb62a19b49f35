// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It renders nothing: decoding and playing report that no SVGA
// renderer is available, and a started animation ends at once.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core;

/** Size to decode the frames at (0 keeps the movie's own) and whether to keep them in memory. */
public class SvgaPlayParams {
    public int width;
    public int height;
    public boolean cacheInMemory;
}
