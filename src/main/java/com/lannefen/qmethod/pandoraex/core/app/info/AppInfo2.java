package com.lannefen.qmethod.pandoraex.core.app.info;

import android.app.Application;
import android.content.Context;
import android.os.Build;

/**
 * Facts about the running app.
 */
public final class AppInfo2 {
    private AppInfo2() {
    }

    /** The process type: the process's name, which tells the main process from the others. */
    public static String type(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return context.getApplicationInfo().processName;
    }
}
