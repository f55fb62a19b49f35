/*
 * Installs three native library buckets before the face SDK's pre-detect step, once per process,
 * and reports the first failure. loadLibraries is synchronized and caches success in a static
 * flag, so later calls return true without installing again. After a failure each call retries the
 * whole install. On failure it logs the error, appends the CPU architecture and stack trace to
 * KtvLogBuffer and sends the error to CrashReporter, but only for the first failure in the
 * process.
 */
package com.zaltatro.moduleks.service;

import android.content.Context;
import android.util.Log;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.library.LibraryBucket;
import com.zaltatro.common.library.NativeLibraryInstaller;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.crash.CrashReporter;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.statistics.KtvLogBuffer;

public class LibraryLoader {

    private static boolean loaded = false;
    private static String loadErrorMessage = null;
    private static boolean loadErrorReported = false;

    public synchronized static boolean loadLibraries() {
        if (loaded)
            return loaded;

        Throwable error = null;

        try {
            final Context context = KGCommonApplication.getContext();
            NativeLibraryInstaller installer = new NativeLibraryInstaller();
            // Installs run in this order; if one throws, the rest are skipped and loaded stays
            // false.
            installer.install(context, LibraryBucket.LIB_BUCKET2_NEW.getBucketName());
            installer.install(context,LibraryBucket.LIB_MEGVIIINNERUTILS_0_0_2.getBucketName());
            installer.install(context,LibraryBucket.LIB_MEGACTIONFMPJNI.getBucketName());
            loaded = true;

        } catch (UnsatisfiedLinkError e) {

            LogUtils.error(e);
            loaded = false;
            error = e;
            loadErrorMessage = Log.getStackTraceString(e);
            KtvLog.debug("LibraryManager", "UnsatisfiedLinkError" + loadErrorMessage);

        } catch (Exception e) {

            LogUtils.error(e);
            loaded = false;
            error = e;
            loadErrorMessage = Log.getStackTraceString(e);


            KtvLog.debug("LibraryManager", "Exception" + loadErrorMessage);
        }

        // loadErrorReported makes this report happen at most once, even when later retries fail
        // too.
        if (!loaded && !loadErrorReported) {
            KtvLogBuffer.appendLog("loadLibrary x86 is " + NetworkUtils.getCpuArch() + "errMsg " + loadErrorMessage, true);
            loadErrorReported = true;
            CrashReporter.report(error);
        }


        return loaded;
    }
}
