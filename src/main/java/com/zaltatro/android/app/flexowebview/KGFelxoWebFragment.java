package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * 网页页面：标题栏显示参数web_title，WebView打开参数web_url，页内链接仍在本页打开，
 * 返回键先在网页里后退，退到第一页后再关闭页面。
 */
public class KGFelxoWebFragment extends DelegateFragment {

    public static final String KEY_WEB_URL = "web_url";
    public static final String KEY_WEB_TITLE = "web_title";

    protected WebView webView;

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

        webView = (WebView) view.findViewById(R.id.felxo_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 没有给标题时显示网页自己的标题
                if (isAlive() && TextUtils.isEmpty(getTitleDelegate().getTitle()) && view.getTitle() != null) {
                    getTitleDelegate().setTitle(view.getTitle());
                }
            }
        });
        String url = args.getString(KEY_WEB_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
