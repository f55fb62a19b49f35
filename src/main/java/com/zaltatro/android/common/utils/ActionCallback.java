/*
 * Callback invoked with an action type, token, package name, extra text and the current activity.
 */
package com.zaltatro.android.common.utils;

import android.app.Activity;

public interface ActionCallback {
    void onAction(String type, int token, String packageName, String extra, Activity activity);
}
