package com.zaltatro.common.web;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页控件的安全处理
 */
public class WebHelper {

    /**
     * 去掉系统自带、可被网页脚本利用的js接口
     */
    public static void removeJavascriptInterface(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
