// Stand-in for the Tencent X5 URL helper (com.tencent.smtt.sdk.URLUtil), which no package
// registry serves. It hands on to Android's android.webkit.URLUtil.
package com.tencent.smtt.sdk;

public final class URLUtil {

    private URLUtil() {
    }

    public static boolean isNetworkUrl(String url) {
        return android.webkit.URLUtil.isNetworkUrl(url);
    }
}
