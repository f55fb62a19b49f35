package com.zaltatro.android.app.flexowebview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * 让应用自己的网页知道它开在应用里：加载前在网页的 User-Agent 末尾加上应用标识和版本（" KGKTV/版本名"），只加一次
 */
public class WebViewJsInjector {

    static final String UA_MARK = " KGKTV/";

    private static final WebViewJsInjector instance = new WebViewJsInjector();

    public static WebViewJsInjector getInstance() {
        return instance;
    }

    public void inject(WebView webView, Context context) {
        if (webView == null || context == null) {
            return;
        }
        android.webkit.WebSettings settings = webView.getView().getSettings();
        String userAgent = settings.getUserAgentString();
        if (userAgent == null) {
            userAgent = "";
        }
        if (!userAgent.contains(UA_MARK)) {
            settings.setUserAgentString(userAgent + UA_MARK + DeviceUtils.getVersionName(context));
        }
    }
}
