package com.zaltatro.android.apprecommand;

import android.annotation.SuppressLint;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zaltatro.android.R;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;

/**
 * 网页形式的页面（布局里的market_web_view）：子类设url后打开，页内链接仍在本页打开；
 * 子类给出默认页和平台名。
 */
public abstract class AbstractMarketActivity extends KGSwipeBackActivity {

    protected WebView webView;
    protected String url;

    public abstract Object getDefaultPage();

    public abstract String getPlatform();

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        webView = (WebView) findViewById(R.id.market_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
