// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It renders nothing: decoding and playing report that no SVGA
// renderer is available, and a started animation ends at once.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader;

/** Decodes .svga files into the frame files the player reads; without a decoder every load fails. */
public class SvgaManager {

    private static final SvgaManager instance = new SvgaManager();

    public static SvgaManager getInstance() {
        return instance;
    }

    public SvgaResult load(String svgaPath, SvgaPlayOptions options) {
        SvgaResult result = new SvgaResult();
        result.success = false;
        result.error = new UnsupportedOperationException("no SVGA decoder: " + svgaPath);
        return result;
    }
}
