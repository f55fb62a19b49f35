package com.zaltatro.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Tells the developer of a misuse found in a debug build: logs it as an error and shows it as a
 * toast on the main thread.
 */
public class DebugAlert {

    public static void show(final String msg) {
        LogUtils.error("DebugAlert", msg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(KGCommonApplication.getContext(), msg);
            }
        });
    }
}
