// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It decodes and draws nothing: an .svga file that is there loads as a
// movie that plays for a second and ends; building a movie from decoded files fails.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core;

/** Size to decode the frames at (0 keeps the movie's own) and whether to keep them in memory. */
public class SvgaPlayParams {
    public int width;
    public int height;
    public boolean cacheInMemory;
}
