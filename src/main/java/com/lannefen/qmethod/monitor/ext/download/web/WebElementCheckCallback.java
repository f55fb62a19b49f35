/*
 * Declares what the page check hands back to its caller: the result code, the APK download URL,
 * whether a download button exists and a page capture.
 */
package com.lannefen.qmethod.monitor.ext.download.web;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

public interface WebElementCheckCallback {

    void onCheckResult(int errorCode);

    @NotNull
    String getApkDownloadUrl();

    boolean hasDownloadBtn();

    @NotNull
    Bitmap getWebCapture();

}
