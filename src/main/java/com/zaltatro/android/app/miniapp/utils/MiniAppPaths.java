/*
 * Builds fixed directory paths for mini app data under the app's internal files directory, plus a
 * camera folder under the external storage root. All values are computed once when the class
 * initializes, so the application context must already be available. Each path ends with a slash,
 * so file names can be appended directly.
 */
package com.zaltatro.android.app.miniapp.utils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.constant.StoragePaths;

public class MiniAppPaths {
    private static final String filesDirPath = KGCommonApplication.getContext().getFilesDir().getAbsolutePath();
    private static final String miniAppDir = filesDirPath + "/miniapp/";
    public static final String cacheDir = miniAppDir + ".cache/";
    public static final String storageDir = miniAppDir + "storage/";
    private static final String binDir = miniAppDir + "bin/";
    public static final String extractDir = miniAppDir + "extract/";
    public static final String jsDir = miniAppDir + "js/";
    /**
     * tmpDir is nested inside jsDir rather than directly under miniAppDir.
     */
    public static final String tmpDir = jsDir + "tmp/";
    public static final String cameraDir = StoragePaths.externalRootDir + "/DCIM/Camera/";
}
