/*
 * Loads the listed native libraries in order and retries the full list up to five times in a
 * single loadLibrarys call. A static status records success so that later calls skip loading.
 */
package com.zaltatro.shortvideo.media.api.utils;

import com.zaltatro.shortvideo.media.log.SVLog;

public class JniUtils {
    public static final String TAG = JniUtils.class.getSimpleName();

    private static final int LOAD_LIBRARY_STATUS_NONE = 0;
    private static final int LOAD_LIBRARY_STATUS_SUCCESS = 1;
    private static final int LOAD_LIBRARY_STATUS_FAIL = -1;

    static final String[] LIBRARY_ARRAYS = new String[]{
            "shine",
            "x264",
            "fdk-aac",
            "rtmp",
            "opencore-amrnb",
            "ffmpeg",
            "yuv",//ffmpeg相关
            "mediaeffect",
            "mediaeffectjni",
            "svmedia",
    };

    /**
     * Shared across calls: after any successful attempt, loadLibrarys returns without loading
     * again.
     */
    private static int loadLibraryStatus = LOAD_LIBRARY_STATUS_NONE;

    public static void loadLibrarys() {
        if (loadLibraryStatus != LOAD_LIBRARY_STATUS_SUCCESS) {
            int tryCount = 0;
            // Up to five attempts per call; each attempt restarts from the first library, and
            // reloading a library already loaded by the same class loader does nothing. If all
            // five fail, the status stays FAIL and the next call tries five more times.
            while (tryCount < 5) {
                if (tryLoadLocalLibs()) {
                    break;
                }
                tryCount++;
            }
        }
    }

    /**
     * Returns true only when every entry in the array loaded on this pass.
     */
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
