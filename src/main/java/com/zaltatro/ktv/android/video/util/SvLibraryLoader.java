/*
 * Loads the player library and two native libraries for SV mode under the class lock. A success is
 * cached, so later calls return true at once. A caught failure is retried on the next call, but
 * only the first one is sent to CrashReporter.
 */
package com.zaltatro.ktv.android.video.util;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.nativelib.NativeLibLoader;
import com.zaltatro.common.nativelib.NativeLibs;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.crash.CrashReporter;

public class SvLibraryLoader {

    private static boolean svLoaded;
    private static boolean loadFailed;

    public static synchronized boolean loadSvLibraries(){
        if (svLoaded) {
            return true;
        }

        Throwable throwable = null;
        try {
            // The loads stop at the first one that throws, and svLoaded becomes true only after
            // all three succeed.
            LibraryManager.loadLibrary();
            NativeLibLoader.load(KGCommonApplication.getContext(), NativeLibs.LIB_SVPLAYER);
            NativeLibLoader.load(KGCommonApplication.getContext(), NativeLibs.LIB_YUV);
            svLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            throwable = e;
            LogUtils.error(e);
            svLoaded = false;
        } catch (Exception e) {
            throwable = e;
            LogUtils.error(e);
            svLoaded = false;
        }

        // 加载失败只上报一次
        if(!svLoaded && !loadFailed){
            loadFailed = true;
            CrashReporter.report(throwable);
        }

        return svLoaded;
    }

}
