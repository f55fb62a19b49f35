/*
 * Holds fixed relative paths: two download directories, plus two ringtone cache directories built
 * with File.separator, which ringCacheDirs lists together in one array.
 */
package com.zaltatro.common.constant;

import java.io.File;

public class CachePaths {
    public static final String[] downloadDirs = {
            "/kugoudouge/kugou_down_k/",
            "/kugoudouge_down_k/"
    };

    public static final String ringCacheDir = "/kugoudouge/kugouRing" + File.separator + ".cache";
    public static final String ringRecordCacheDir = "/kugoudouge/kugouRing" + File.separator + "record" + File.separator + ".cache" + File.separator;
    public static final String[] ringCacheDirs = {
            ringCacheDir,
            ringRecordCacheDir,
    };
}
