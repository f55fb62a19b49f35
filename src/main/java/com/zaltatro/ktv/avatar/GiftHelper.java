package com.zaltatro.ktv.avatar;

import com.tencent.smtt.sdk.WebView;

/**
 * 取 K 歌模块里的宿主功能入口：已加载的模块提供宿主入口（NewModeTimer）时返回它，否则为 null
 */
public class GiftHelper {

    public static NewModeTimer getModule() {
        KtvComponentProvider module = KtvModuleRouter.getModule("GiftHelper");
        return module instanceof NewModeTimer ? (NewModeTimer) module : null;
    }

    /**
     * 交给宿主模块的网页
     */
    public static class WebViewHolder {
        private final WebView webView;

        public WebViewHolder(WebView webView) {
            this.webView = webView;
        }

        public WebView getWebView() {
            return webView;
        }
    }
}
