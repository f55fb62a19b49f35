package com.zaltatro.ktv.ums.setting;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.ums.report.UmsRequestBuilder;

/**
 * UMS SessionTimer
 */
public class UmsSessionTimer {
    private static boolean started = false;
    private static long startTime = 0;
    private static long endTime = 0;

    public static void markStart(Context context) {
        if (!AppStatHelper.isNetworkAvailable(context)) {
            UmsLocalPolicy.setReportPolicy(context, 0);
        } else {
            UmsLocalPolicy.setReportPolicy(context, 1);
        }
        if (!started) {
            started = true;
        }

        startTime = Long.valueOf(System.currentTimeMillis());
    }

    public static void markEnd(Context context) {
        endTime = Long.valueOf(System.currentTimeMillis());
        long delta = endTime - startTime;

        UmsRequestBuilder.buildRequest(context, delta);
    }

    public static void markFragmentStart(Fragment fragment) {
        FragmentActivity ctx = fragment.getActivity();
        if (ctx != null) {
            UmsSessionTimer.markStart(ctx);
        }
    }

    public static void markFragmentEnd(Fragment fragment) {
        endTime = Long.valueOf(System.currentTimeMillis());
        long delta = endTime - startTime;
        UmsRequestBuilder.buildFragmentRequest(fragment, delta);
    }
}
