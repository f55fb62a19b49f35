package com.zaltatro.android.splash.loader;

import java.io.File;

/**
 * Stand-in for the P2P download service (an outside service, not rebuilt): P2P never starts, so
 * every splash file is fetched over HTTP.
 */
public class CachePathUtil {

    /**
     * @return 0 when P2P finished, a positive error code when it failed, negative when it could not start
     */
    public static int download(String url, File file, int type) {
        return -1;
    }
}
