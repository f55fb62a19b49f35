package com.lannefen.qmethod.monitor.ext.download;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.lannefen.qmethod.monitor.PMonitor;
import com.lannefen.qmethod.pandoraex.a.u;
import com.lannefen.qmethod.pandoraex.utils.MonitorLogger;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports the download-element checks of web pages through PMonitor, once per page and result.
 */
public final class Reporter {
    private static final String TAG = "DownloadReporter";
    public static final String MODULE = "download";

    public static final Reporter INSTANCE = new Reporter();

    private final Set<String> reported = new HashSet<>();

    private Reporter() {
    }

    /** False when this page's result was already reported. */
    public synchronized boolean canReport(String pageURL, String resultUrl) {
        return !reported.contains(pageURL + "|" + resultUrl);
    }

    public void report$qmethod_privacy_monitor_sogouBuglyRelease(WebView view, String pageURL, String apkDownloadUrl,
                                                                  String resultUrl, boolean hasDownloadBtn, Bitmap webCapture) {
        synchronized (this) {
            reported.add(pageURL + "|" + resultUrl);
        }
        MonitorLogger.info(TAG, "page " + pageURL + ", apk " + apkDownloadUrl + ", result " + resultUrl
                + ", hasDownloadBtn " + hasDownloadBtn);
        PMonitor.report(new u(MODULE, pageURL));
    }
}
