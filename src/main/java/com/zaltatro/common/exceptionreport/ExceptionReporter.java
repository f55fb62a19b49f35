package com.zaltatro.common.exceptionreport;

import com.zaltatro.common.utils.LogUtils;

/**
 * Reports a handled exception or an unexpected state under its numeric id (and an optional sub
 * type and text) to the error log. Nothing is sent to a server from here.
 */
public class ExceptionReporter {

    private static final String TAG = "ExceptionReporter";
    private static final ExceptionReporter sInstance = new ExceptionReporter();

    public static ExceptionReporter getInstance() {
        return sInstance;
    }

    public void report(int id, int type, String message) {
        LogUtils.error(TAG, id + "/" + type + ": " + message);
    }

    public void report(int id, String message) {
        LogUtils.error(TAG, id + ": " + message);
    }

    public void report(int id, int type) {
        LogUtils.error(TAG, id + "/" + type);
    }

    public void report(int id) {
        LogUtils.error(TAG, String.valueOf(id));
    }

    public void report(int id, Throwable tr) {
        LogUtils.error(TAG, tr, String.valueOf(id));
    }
}
