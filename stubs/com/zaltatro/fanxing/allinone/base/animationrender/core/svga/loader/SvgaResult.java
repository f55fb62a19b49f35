// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It renders nothing: decoding and playing report that no SVGA
// renderer is available, and a started animation ends at once.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader;

/** Outcome of decoding an .svga file: the written movie/image index files, or the error. */
public class SvgaResult {
    public boolean success;
    public Throwable error;
    public String moveEntityPath;
    public String imageDataPath;
    /** The decoded movie and its dynamic slots, when the decode made them. */
    public com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.VideoItem videoItem;
    public com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaDynamicData dynamicItem;
}
