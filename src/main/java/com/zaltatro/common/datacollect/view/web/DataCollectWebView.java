package com.zaltatro.common.datacollect.view.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The web view of pages whose loads are collected (see {@link DataCollectWebViewClient}).
 */
public class DataCollectWebView extends WebView {

    public DataCollectWebView(Context context) {
        super(context);
    }

    public DataCollectWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataCollectWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
