package com.zaltatro.common.web;

/**
 * What the JS bridge needs from the page that hosts the web view: running a script or url in it.
 */
public interface WebBridgeCallback {
    /**
     * 在当前 WebView 中加载 url（包括 "javascript:" 回调）
     */
    void loadUrl(String url);
}
