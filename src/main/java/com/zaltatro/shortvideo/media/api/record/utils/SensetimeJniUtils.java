/*
 * Loads the three listed native libraries in order, storing the result in a static status.
 * loadLibrarys returns at once after a success and otherwise makes one more attempt per call.
 */
package com.zaltatro.shortvideo.media.api.record.utils;

import com.zaltatro.shortvideo.media.log.SVLog;

public class SensetimeJniUtils {
    public static final String TAG = SensetimeJniUtils.class.getSimpleName();

    private static final int LOAD_LIBRARY_STATUS_NONE = 0;
    private static final int LOAD_LIBRARY_STATUS_SUCCESS = 1;
    private static final int LOAD_LIBRARY_STATUS_FAIL = -1;

    static final String[] LIBRARY_ARRAYS = new String[]{
            "st_mobile",
            "stmobile_jni",
            "st_sensear",
    };

    /**
     * Starts at NONE; only a full pass through the array sets SUCCESS, and any link error sets
     * FAIL.
     */
    private static int loadLibraryStatus = LOAD_LIBRARY_STATUS_NONE;

    public static void loadLibrarys() {
        // A FAIL status does not block later calls, so each call after a failure retries the whole
        // array once.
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
