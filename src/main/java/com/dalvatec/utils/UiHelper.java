package com.dalvatec.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalvatec.widget.LoadingDialog;

/**
 * The recorder module's UI helpers: the main thread's handler and its progress dialog.
 */
public class UiHelper {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static LoadingDialog createLoadingDialog(Activity activity) {
        return new LoadingDialog(activity);
    }
}
