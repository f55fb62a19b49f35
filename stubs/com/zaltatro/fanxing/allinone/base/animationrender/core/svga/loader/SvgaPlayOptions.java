// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It renders nothing: decoding and playing report that no SVGA
// renderer is available, and a started animation ends at once.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader;

/** Decode options; mode 2 is the reduced decoding for low-end devices, 0 the normal one. */
public class SvgaPlayOptions {
    public int mode;
}
