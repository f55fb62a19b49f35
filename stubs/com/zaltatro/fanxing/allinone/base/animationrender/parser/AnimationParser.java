// Stand-in for the gift animation renderer's package parser (part of the closed animation engine,
// which no package registry serves). It reads an unpacked gift package directory for real: a
// package holding an .mp4 file is an MP4 animation.
package com.zaltatro.fanxing.allinone.base.animationrender.parser;

import android.content.Context;

import com.zaltatro.fanxing.allinone.watch.gift.core.view.mp4.MP4ConfigModel;

import java.io.File;

/** Reads the animation model of an unpacked gift package. */
public class AnimationParser {

    /** An MP4ConfigModel for a directory (or its sub-directories) holding an .mp4 file, else null. */
    public static Object parse(Context context, String animDir) {
        String mp4 = findMp4(animDir == null ? null : new File(animDir));
        if (mp4 == null) {
            return null;
        }
        MP4ConfigModel model = new MP4ConfigModel();
        model.path = mp4;
        return model;
    }

    private static String findMp4(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                return file.getAbsolutePath();
            }
        }
        for (File file : files) {
            if (file.isDirectory()) {
                String found = findMp4(file);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
