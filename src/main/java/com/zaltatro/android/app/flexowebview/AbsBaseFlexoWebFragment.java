package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.playbackfees.FeeCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.web.WebCallback;

/**
 * 网页页面的基类：页面就是一个WebView，打开时加载参数web_url，页内链接仍在本页打开；
 * 页面开始、结束加载时回调 onPageLoadStart/onPageLoadFinish。网页要求的各种动作（WebCallback 及下面的打开方式）由子类实现。
 */
public abstract class AbsBaseFlexoWebFragment extends DelegateFragment implements WebCallback {

    public static final String KEY_WEB_URL = "web_url";
    /** 参数：返回键是否可用，网页页面默认可用 */
    public static final String KEY_BACK_ENABLED = "web_back_enabled";

    private static final String JS_SCHEME = "javascript:";

    protected WebView webView;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onPageLoadStart(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onPageLoadFinish(url);
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebFragmentRegistry.getInstance().register(this);
        String url = getArguments() == null ? null : getArguments().getString(KEY_WEB_URL);
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        WebFragmentRegistry.getInstance().unregister(this);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /** 网页当前的地址，还没有网页时为 null */
    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }

    /** 给网页的回调脚本补上 javascript: 前缀 */
    protected String buildJsUrl(String js) {
        if (js == null || js.startsWith(JS_SCHEME)) {
            return js;
        }
        return JS_SCHEME + js;
    }

    /** 网页的调用来自 JS 线程，页面操作切回主线程；已在主线程时立即执行 */
    protected void postToUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    protected boolean isBackEnabled() {
        return getArguments() == null || getArguments().getBoolean(KEY_BACK_ENABLED, true);
    }

    protected void onPageLoadStart(String url) {
        setLoadingVisible(true);
    }

    protected void onPageLoadFinish(String url) {
        setLoadingVisible(false);
    }

    public abstract void openUrlInActivity(String url);

    public abstract void openUrlInNewWeb(String url);

    public abstract void openUrlBySystem(String url);

    public abstract void handleContent(String content);

    public abstract void openFlexoPage(String url);

    public abstract void openFlexoPopup(String url);

    public abstract void subscribe(AbsBaseActivity baseActivity, String from, Initiator initiator, String pageSource, FeeCallback callBack);

    public abstract void startUserDefinedPage(DelegateFragment delegateFragment, String userDefinedType);

    public abstract void startUserDefinedDialog(DelegateFragment delegateFragment, String userDefinedType);

    public abstract void startUserDefinedFlow(DelegateFragment delegateFragment, String userDefinedType);

    /** 网页地址变了，页面逻辑跟着更新 */
    public abstract void updateLogicStatus(String url);
}
