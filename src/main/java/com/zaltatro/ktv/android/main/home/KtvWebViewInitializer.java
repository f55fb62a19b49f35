package com.zaltatro.ktv.android.main.home;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * K 歌里嵌的网页（活动、抽奖弹窗）的设置：开 JavaScript 和 DOM 存储，按屏宽显示，透明背景
 */
public class KtvWebViewInitializer {

    public static void init(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }
        webView.setBackgroundColor(0);
    }
}
