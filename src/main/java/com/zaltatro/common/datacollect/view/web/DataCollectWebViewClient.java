package com.zaltatro.common.datacollect.view.web;

import com.zaltatro.common.datacollect.DataCollector;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web view client that records each loaded page as the current page of the data collector.
 */
public class DataCollectWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DataCollector.getInstance().setCurrentPage(url);
    }
}
