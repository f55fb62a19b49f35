// Stand-in for the SVGA animation engine (its renderer, player and file decoder), which no
// package registry serves. It decodes and draws nothing: an .svga file that is there loads as a
// movie that plays for a second and ends; building a movie from decoded files fails.
package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader;

import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.VideoItem;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Decodes .svga files into the movie the player plays; without a decoder a file that is there loads
 * as a movie of no frames (read no further), and a file that is not there fails.
 */
public class SvgaManager {

    private static final SvgaManager instance = new SvgaManager();

    public static SvgaManager getInstance() {
        return instance;
    }

    public SvgaResult load(String svgaPath, SvgaPlayOptions options) {
        SvgaResult result = new SvgaResult();
        result.success = svgaPath != null && new File(svgaPath).isFile();
        if (result.success) {
            result.videoItem = new VideoItem();
        } else {
            result.error = new FileNotFoundException("no SVGA file: " + svgaPath);
        }
        return result;
    }
}
