package com.zaltatro.common.app.debug.impl;

import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

import com.zaltatro.common.app.debugtools.DebugHelper;

/**
 * 调试模式下的{@link DebugHelper}：把调试信息写到logcat，并记下attach到onCreate的耗时
 */
public class DebugApplication implements DebugHelper {

    private static final String TAG = "DebugApplication";

    private long attachTime;

    @Override
    public void onAttach(Application application) {
        attachTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onCreate(Application application) {
        log("attach->onCreate " + (SystemClock.elapsedRealtime() - attachTime) + "ms");
    }

    @Override
    public void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
