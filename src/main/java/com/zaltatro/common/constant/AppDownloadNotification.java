package com.zaltatro.common.constant;

import android.content.Context;
import android.os.Environment;

import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;

/**
 * The root directory under which the app keeps its downloads, caches and logs: the app's own
 * folder on external storage (no storage permission needed). When external storage is not
 * mounted, the app's internal files folder is used if allowed, else there is no root (null).
 */
public class AppDownloadNotification {

    public static String getExternalRoot(boolean fallBackToInternal) {
        Context context = KGCommonApplication.getContext();
        if (context == null) {
            return null;
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                return dir.getAbsolutePath();
            }
        }
        return fallBackToInternal ? context.getFilesDir().getAbsolutePath() : null;
    }
}
