/*
 * Loads the listed native libraries in array order and keeps the outcome in a static status. Later
 * loadLibrarys calls skip loading after a success and try again after a failure or when no attempt
 * has been made.
 */
package com.zaltatro.shortvideo.media.api.record.utils;

import com.zaltatro.shortvideo.media.log.SVLog;

public class JniUtils {
    public static final String TAG = JniUtils.class.getSimpleName();

    private static final int LOAD_LIBRARY_STATUS_NONE = 0;
    private static final int LOAD_LIBRARY_STATUS_SUCCESS = 1;
    private static final int LOAD_LIBRARY_STATUS_FAIL = -1;

    /**
     * Loaded in the listed order; if one fails, the entries after it are not attempted on that
     * pass.
     */
    static final String[] LIBRARY_ARRAYS = new String[]{
            "shine",
            "x264",
            "fdk-aac",
            "rtmp",
            "opencore-amrnb",
            "ffmpeg",
            "yuv",//ffmpeg相关
            "svrecord",//录音录像相关
    };

    private static int loadLibraryStatus = LOAD_LIBRARY_STATUS_NONE;

    public static void loadLibrarys() {
        // Only a recorded success skips the attempt; the boolean result of tryLoadLocalLibs is not
        // used here.
        if (loadLibraryStatus != LOAD_LIBRARY_STATUS_SUCCESS) {
            tryLoadLocalLibs();
        }
    }

    private static boolean tryLoadLocalLibs() {
        try {
            for (String libName : LIBRARY_ARRAYS) {
                System.loadLibrary(libName);
            }
            loadLibraryStatus = LOAD_LIBRARY_STATUS_SUCCESS;
        } catch (UnsatisfiedLinkError ex) {
            SVLog.e(TAG, "tryLoadLocalLibs error:" + ex.getMessage());
            loadLibraryStatus = LOAD_LIBRARY_STATUS_FAIL;
        }

        return loadLibraryStatus == LOAD_LIBRARY_STATUS_SUCCESS;
    }


}
