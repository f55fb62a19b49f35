// Stand-in for the Tencent X5 cookie manager (com.tencent.smtt.sdk.CookieManager), which no
// package registry serves. It hands on to Android's android.webkit.CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView.getView(), accept);
    }
}
