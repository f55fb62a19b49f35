// Stand-in for the gift animation renderer's MP4 config model (part of the closed animation engine,
// which no package registry serves): the path of the gift's MP4 animation file.
package com.zaltatro.fanxing.allinone.watch.gift.core.view.mp4;

/** The MP4 animation of a gift package: the file the renderer plays. */
public class MP4ConfigModel {
    public String path;
}
