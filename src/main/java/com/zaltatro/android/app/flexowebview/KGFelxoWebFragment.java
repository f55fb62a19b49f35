package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.LogUtils;

/**
 * 网页页面：标题栏显示参数web_title，WebView打开参数web_url，页内链接仍在本页打开，
 * 返回键先在网页里后退，退到第一页后再关闭页面。加载中显示加载圈，加载失败显示刷新条，点击重新加载。
 */
public class KGFelxoWebFragment extends DelegateFragment {

    public static final String KEY_WEB_URL = "web_url";
    public static final String KEY_WEB_TITLE = "web_title";

    protected WebView mWebView;
    private View loadingView;
    private View refreshBar;
    private boolean loadFailed;
    private String currentUrl;

    /** 返回键是否先在网页历史里后退 */
    protected boolean webGoBackEnabled = true;

    /** 这个网页是从直播间打开的（参数 in_live_room），网页里打开用户页时要先离开直播间。 */
    public boolean inLiveRoom;

    /** 网页的文字：打开时给的 web_text，没有时是网页的标题。 */
    public String getPageText() {
        Bundle args = getArguments();
        String text = args == null ? null : args.getString("web_text");
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return mWebView != null ? mWebView.getTitle() : null;
    }

    /** 网页关闭时给的票据：交回打开网页的页面（宿主 Activity 的结果 "ticket"）。 */
    public void onTicketReceived(String ticket) {
        if (getActivity() != null && !TextUtils.isEmpty(ticket)) {
            getActivity().setResult(android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("ticket", ticket));
        }
    }

    /** 网页报告的错误：显示刷新条，点了重新加载。 */
    public void onWebError(String error) {
        loadFailed = true;
        if (refreshBar != null) {
            refreshBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从一个页面打开网页；args里的其他参数一并带给网页页面。
     */
    public static void open(AbsFrameworkFragment fragment, String title, String url, Bundle args) {
        Bundle bundle = args != null ? args : new Bundle();
        bundle.putString(KEY_WEB_TITLE, title);
        bundle.putString(KEY_WEB_URL, url);
        fragment.startFragment(KGFelxoWebFragment.class, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.felxo_web_page, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        initDelegates();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        getTitleDelegate().setTitle(args.getString(KEY_WEB_TITLE, ""));
        webGoBackEnabled = args.getBoolean("can_back_web", true);
        inLiveRoom = args.getBoolean("in_live_room", false);

        mWebView = (WebView) view.findViewById(R.id.felxo_web_view);
        FlexoWebNavigator.getInstance().onPageOpened(this);
        loadingView = view.findViewById(R.id.felxo_loading_view);
        refreshBar = view.findViewById(R.id.felxo_refresh_bar);
        refreshBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(currentUrl)) {
                    loadUrl(currentUrl);
                }
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isAlive() || loadFailed) {
                    return;
                }
                // 没有给标题时显示网页自己的标题
                if (TextUtils.isEmpty(getTitleDelegate().getTitle()) && view.getTitle() != null) {
                    getTitleDelegate().setTitle(view.getTitle());
                }
                showWebView();
                onPageFinishedSendApm();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                if (isAlive()) {
                    showRefreshBar();
                }
                onReceivedErrorSendApm(errorCode);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 只有页面要求忽略证书日期时，证书过期或未生效这一种错误才继续加载
                boolean dateOnly = error.getPrimaryError() == SslError.SSL_EXPIRED
                        || error.getPrimaryError() == SslError.SSL_NOTYETVALID;
                if (isIgnoreHttpsDate() && dateOnly) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }
        });
        String url = args.getString(KEY_WEB_URL);
        if (!TextUtils.isEmpty(url)) {
            loadUrl(buildUrl(url));
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    /** 打开前整理网址，子类可以加参数 */
    protected String buildUrl(String url) {
        return url;
    }

    public void loadUrl(String url) {
        if (mWebView == null || TextUtils.isEmpty(url)) {
            return;
        }
        currentUrl = url;
        showLoadingView();
        mWebView.loadUrl(url);
    }

    protected void showLoadingView() {
        setVisible(loadingView, true);
        setVisible(refreshBar, false);
    }

    protected void showWebView() {
        setVisible(loadingView, false);
        setVisible(refreshBar, false);
        setVisible(mWebView, true);
    }

    protected void showRefreshBar() {
        setVisible(loadingView, false);
        setVisible(refreshBar, true);
    }

    /** 页面加载失败，记下错误码 */
    protected void onReceivedErrorSendApm(int errorCode) {
        LogUtils.error("KGFelxoWebFragment", "load failed " + errorCode + " " + currentUrl);
    }

    /** 页面加载完成 */
    protected void onPageFinishedSendApm() {
        LogUtils.debug("KGFelxoWebFragment", "load finished " + currentUrl);
    }

    /** 打开网页的来源，取参数source */
    public String getPageSource() {
        return getArguments() == null ? "" : getArguments().getString("source", "");
    }

    /** 证书日期错误时是否仍然加载 */
    public boolean isIgnoreHttpsDate() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webGoBackEnabled && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroyView() {
        FlexoWebNavigator.getInstance().onPageClosed(this);
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
