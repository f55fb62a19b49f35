// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It decodes and draws nothing: an .svga file that is there loads as a
// movie that plays for a second and ends; building a movie from decoded files fails.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader;

/** Decode options; mode 2 is the reduced decoding for low-end devices, 0 the normal one. */
public class SvgaPlayOptions {
    public int mode;
}
