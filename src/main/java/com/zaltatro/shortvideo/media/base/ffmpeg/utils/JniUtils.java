/*
 * Loads the native libraries in a fixed order and keeps the outcome in a static status, so that
 * once loading succeeds, later calls to loadLibrarys do nothing.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg.utils;

import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * 加载动态库并记录是否加载成功
 */

public class JniUtils {


    public static final String TAG = JniUtils.class.getSimpleName();

    private static final int LOAD_LIBRARY_STATUS_NONE = 0;
    private static final int LOAD_LIBRARY_STATUS_SUCCESS = 1;
    private static final int LOAD_LIBRARY_STATUS_FAIL = -1;

    /**
     * Loaded first to last. An UnsatisfiedLinkError stops the pass at that entry, and the next
     * attempt starts again from the first entry.
     */
    static final String[] LIBRARY_ARRAYS = {
            "shine",
            "x264",
            "fdk-aac",
            "rtmp",
            "opencore-amrnb",
            "ffmpeg",
            "mediabase",
    };
    private static int loadLibraryStatus = LOAD_LIBRARY_STATUS_NONE;

    /**
     * Makes up to five attempts and stops at the first full success. If all five fail, the status
     * stays FAIL and the errors appear only in the log.
     */
    public static void loadLibrarys() {
        if (loadLibraryStatus != LOAD_LIBRARY_STATUS_SUCCESS) {
            for (int i = 0; i < 5; i++) {
                if (tryLoadLocalLibs()) {
                    break;
                }
            }
        }
    }

    private static boolean tryLoadLocalLibs() {
        try {
            for (String lib : LIBRARY_ARRAYS) {
                System.loadLibrary(lib);
            }
            loadLibraryStatus = LOAD_LIBRARY_STATUS_SUCCESS;
        } catch (UnsatisfiedLinkError e) {
            SVLog.e(TAG, "tryLoadLocalLibs error:" + e.getMessage());
            loadLibraryStatus = LOAD_LIBRARY_STATUS_FAIL;
        }
        if (loadLibraryStatus != LOAD_LIBRARY_STATUS_SUCCESS) {
            return false;
        }
        return true;
    }

}
