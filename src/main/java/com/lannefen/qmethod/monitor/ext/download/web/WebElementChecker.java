/*
 * Injects the page-scanning script into a WebView and turns the bridge URL that the script
 * navigates to into a callback result. When Reporter allows, it also sends a report.
 * injectJSMonitor must run first, since only the script produces the URL that
 * checkAndHandlePrivacyJsb intercepts.
 */
package com.lannefen.qmethod.monitor.ext.download.web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lannefen.qmethod.monitor.ext.download.Reporter;
import com.lannefen.qmethod.pandoraex.utils.MonitorLogger;

import org.jetbrains.annotations.NotNull;

/**
 * 在页面上检测下载应用所需要的元素是否都存在
 */
public final class WebElementChecker {

    private static final String TAG = "WebElementChecker";

    public static final WebElementChecker INSTANCE = new WebElementChecker();

    private WebElementChecker() {
    }

    public static final void injectJSMonitor(@NotNull WebView webView) {
        webView.loadUrl(INSTANCE.getJSCmd());
    }

    /**
     * Handles the URL and returns true only for bridge URLs, so the caller can stop that
     * navigation; any other URL is left untouched and gives false.
     */
    public static final boolean checkAndHandlePrivacyJsb(@NotNull WebView webView, @NotNull String url,
                                                         @NotNull WebElementCheckCallback callback) {
        if (url.startsWith(WebElementCheckConstants.JS_BRIDGE_SCHEME)) {
            INSTANCE.dealWithCheckResult(webView, url, callback);
            return true;
        }
        return false;
    }

    private final void dealWithCheckResult(WebView view, String url, WebElementCheckCallback callback) {

        Uri uri = Uri.parse(url);
        String checkResult = uri.getQueryParameter(WebElementCheckConstants.JS_PARAM_CHECK_RESULT);
        // A bridge URL that lacks checkResult, or has it empty, is dropped with no callback and no
        // report.
        if (checkResult == null) {
            return;
        }
        if (TextUtils.isEmpty(checkResult)) {
            return;
        }
        // The script sends 0, 1 or 2, and only 0 counts as LEGAL, so partial information (2) is
        // reported as ILLEGAL.
        if (Integer.parseInt(checkResult) == WebElementCheckResultErrorCode.LEGAL) {
            callback.onCheckResult(WebElementCheckResultErrorCode.LEGAL);
        } else {
            callback.onCheckResult(WebElementCheckResultErrorCode.ILLEGAL);
        }
        // String.valueOf turns a null page URL into the text "null".
        String pageURL = String.valueOf(view.getUrl());
        if (!Reporter.INSTANCE.canReport(pageURL, url)) {
            return;
        }
        // The callback already has its result at this point; errors from its getters or from the
        // report are only logged.
        try {
            Reporter.INSTANCE.report$qmethod_privacy_monitor_sogouBuglyRelease(view, pageURL, callback.getApkDownloadUrl(),
                    url, callback.hasDownloadBtn(), callback.getWebCapture());
        } catch (Throwable e) {
            MonitorLogger.error(TAG, "dealWithCheckResult error", e);
        }
    }

    @NotNull
    public final String getJSCmd() {
        return WebElementCheckConstants.JS_CMD;
    }

}
