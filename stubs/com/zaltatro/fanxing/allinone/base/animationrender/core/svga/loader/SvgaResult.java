// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It decodes and draws nothing: an .svga file that is there loads as a
// movie that plays for a second and ends; building a movie from decoded files fails.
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
