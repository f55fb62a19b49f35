package com.zaltatro.framework.service;

/**
 * The key of one played song: hash, extension and mix id joined by "_".
 */
public class PlayKeyUtil {

    public static String build(String hash, String ext, long mixId) {
        return (hash == null ? "" : hash.toLowerCase()) + "_" + (ext == null ? "" : ext) + "_" + mixId;
    }
}
