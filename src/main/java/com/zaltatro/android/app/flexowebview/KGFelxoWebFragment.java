package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltatro.android.R;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.maincontainer.MainTabChangeEvent;
import com.zaltatro.common.datacollect.view.web.WebJsBridge;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.playbackfees.FeeCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 网页页面：标题栏显示参数web_title，WebView打开参数web_url，页内链接仍在本页打开，
 * 返回键先在网页里后退，退到第一页后再关闭页面。加载中显示加载圈，加载失败显示刷新条，点击重新加载。
 * 网页脚本以接口名 external 调用 superCall(命令, json)，命令交给这一页的网页逻辑（KugouLogicWebLogicProxy：听/看/唱），
 * 网页逻辑要求的页面动作（WebCallback）由本页完成。
 */
public class KGFelxoWebFragment extends AbsFlexoLogicFragment {

    public static final String KEY_WEB_URL = "web_url";
    public static final String KEY_WEB_TITLE = "web_title";
    /** 网页脚本调用本页逻辑用的接口名 */
    public static final String JS_INTERFACE_NAME = "external";

    /** 这一页的网页逻辑：网页的命令由它分给听/看/唱的逻辑 */
    private KugouLogicWebLogicProxy logicProxy;
    /** 网页要求是否显示迷你播放条 */
    private boolean showPlayerBar;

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
        View root = inflater.inflate(R.layout.felxo_web_page, container, false);
        webView = (com.tencent.smtt.sdk.WebView) root.findViewById(R.id.felxo_web_view);
        return root;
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

        mWebView = webView.getView();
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
        logicProxy = new KugouLogicWebLogicProxy(url, getActivity(), this, this);
        webView.addJavascriptInterface(new JsInterface(), JS_INTERFACE_NAME);
        logicProxy.OnCreate();
        if (!TextUtils.isEmpty(url)) {
            loadUrl(buildUrl(url));
        }
    }

    /** 网页脚本调用的接口：命令交给这一页的网页逻辑 */
    class JsInterface extends WebJsBridge {

        @JavascriptInterface
        @Override
        public String superCall(int command) {
            KugouLogicWebLogicProxy proxy = logicProxy;
            return proxy == null ? "" : proxy.superCall(command);
        }

        @JavascriptInterface
        @Override
        public String superCall(int command, String json) {
            KugouLogicWebLogicProxy proxy = logicProxy;
            return proxy == null ? "" : proxy.superCall(command, json);
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    /** 打开前整理网址，子类可以加参数 */
    protected String buildUrl(String url) {
        return url;
    }

    @Override
    public void loadUrl(String url) {
        if (mWebView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // 网页逻辑回给网页的脚本（javascript:）不是新的网页，不显示加载圈
        if (!url.startsWith("javascript:")) {
            currentUrl = url;
            showLoadingView();
        }
        super.loadUrl(url);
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
        if (logicProxy != null) {
            logicProxy.OnDestory();
            logicProxy = null;
        }
        // 网页控件由基类销毁
        mWebView = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (logicProxy != null) {
            logicProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ---- 网页逻辑要求的页面动作（WebCallback） ----

    @Override
    public void setLoadingVisible(final boolean visibility) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                setVisible(loadingView, visibility);
            }
        });
    }

    @Override
    public void setProgress(int progress) {
        setLoadingVisible(progress < 100);
    }

    @Override
    public void setWebTitle(final String title) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                getTitleDelegate().setTitle(title);
            }
        });
    }

    @Override
    public void setNavigationState(final boolean needLeft, final boolean needRight) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                getTitleDelegate().setBackVisible(needLeft);
                getTitleDelegate().setMenuVisible(needRight);
            }
        });
    }

    @Override
    public void finishPage() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /** 回到主页面的第 index 个标签 */
    @Override
    public void setTabIndex(int index) {
        FragmentLauncher.showFragment(com.zaltatro.common.base.MainFragmentContainer.class, null);
        EventBus.getDefault().post(new MainTabChangeEvent().setTabIndex(index));
    }

    @Override
    public void openFragment(DelegateFragment fragment, String title) {
        startPage(fragment, title, false);
    }

    @Override
    public void openFragmentWithTab(DelegateFragment fragment, String title) {
        startPage(fragment, title, false);
    }

    @Override
    public void showFragment(DelegateFragment fragment, String title) {
        startPage(fragment, title, true);
    }

    /** 以页面的类和参数打开它，标题放进参数 web_title */
    private void startPage(DelegateFragment fragment, String title, boolean show) {
        if (fragment == null) {
            return;
        }
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putString(KEY_WEB_TITLE, title);
        if (show) {
            FragmentLauncher.showFragment(fragment.getClass(), args);
        } else {
            FragmentLauncher.startFragment(fragment.getClass(), args);
        }
    }

    @Override
    public void isShowPlayerBar(String is_need_player_bar) {
        String value = is_need_player_bar;
        try {
            value = new JSONObject(is_need_player_bar).optString("is_need_player_bar", is_need_player_bar);
        } catch (Exception e) {
            // 不是 json 时就是值本身
        }
        showPlayerBar = "1".equals(value) || "true".equals(value);
    }

    @Override
    public boolean hasPlayingBar() {
        return showPlayerBar;
    }

    @Override
    public void setOrientation(int ori) {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ori == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void hideKeyboard() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.hideSoftInput(getActivity());
            }
        });
    }

    /** 网页报的统计事件，记进日志 */
    @Override
    public void reportEvent(String systemEvent) {
        LogUtils.debug("KGFelxoWebFragment", "web event " + systemEvent);
    }

    @Override
    public void setStatusBarMode(int mode) {
        setStatusBarDarkMode(mode == 1);
    }

    @Override
    public void setVersionInfo(String data) {
        LogUtils.debug("KGFelxoWebFragment", "web version info " + data);
    }

    @Override
    public String getUserToken() {
        return UserEnvironment.getToken();
    }

    /** 网页要分享的内容交给系统的分享 */
    @Override
    public void shareContent(String msg) {
        if (getActivity() == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, msg);
        startActivity(Intent.createChooser(intent, getPageText()));
    }

    /** 本应用不播放网页给的曲库歌曲，提示不可用 */
    @Override
    public void playWithInitiator(AbsBaseActivity activity, String track_ids, Initiator init_mode, String source, FeeCallback cb) {
        ToastUtils.show(getApplicationContext(), "暂不支持播放");
    }

    @Override
    public boolean isLoggedIn() {
        return UserEnvironment.isLogin();
    }

    @Override
    public void openLoginPage(String url) {
        DeviceUtils.startLogin(this);
    }

    @Override
    public void reFresh() {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(currentUrl)) {
                    loadUrl(currentUrl);
                }
            }
        });
    }

    @Override
    public void openSettings(String data) {
        LogUtils.debug("KGFelxoWebFragment", "no web settings " + data);
    }

    @Override
    public void onWebMessage(String data) {
        LogUtils.debug("KGFelxoWebFragment", "web message " + data);
    }

    /** 音乐付费：本应用没有，和订阅一样提示不可用 */
    @Override
    public void buyMusic(AbsBaseActivity activity, String source, Initiator initiator, String json, FeeCallback cb) {
        subscribe(activity, source, initiator, getPageSource(), cb);
    }

    @Override
    public void showMusicFees(AbsBaseActivity activity, String source, Initiator initiator, String json, FeeCallback cb) {
        subscribe(activity, source, initiator, getPageSource(), cb);
    }

    @Override
    public void enterFullScreen() {
        setFullScreen(true);
    }

    @Override
    public void exitFullScreen() {
        setFullScreen(false);
    }

    private void setFullScreen(final boolean full) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if (full) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                setVisible(getTitleDelegate().getTitleBar(), !full);
            }
        });
    }

    @Override
    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public boolean tryGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** 第三方登录不在本应用里，提示不可用 */
    @Override
    public void handleThirdPartyLogin(String json) {
        ToastUtils.show(getApplicationContext(), "暂不支持第三方登录");
    }

    @Override
    public void onJsEvent(String json) {
        LogUtils.debug("KGFelxoWebFragment", "js event " + json);
    }

    @Override
    public void onJsNotify(String json) {
        LogUtils.debug("KGFelxoWebFragment", "js notify " + json);
    }

    @Override
    public void onTypeParsed(int type) {
        LogUtils.debug("KGFelxoWebFragment", "web page type " + type);
    }

    /** 原生页面、详情页、列表页：网页给的目标地址在本应用的网页页面里打开 */
    @Override
    public void openFragmentPage(DelegateFragment fragment, String json) {
        FlexoWebNavigator.jumpToTarget(json);
    }

    @Override
    public void openFragmentDetail(DelegateFragment fragment, String json) {
        FlexoWebNavigator.jumpToTarget(json);
    }

    @Override
    public void openFragmentList(DelegateFragment fragment, String json) {
        FlexoWebNavigator.jumpToTarget(json);
    }

    @Override
    public void openUrlInNewPage(String url) {
        openUrlInNewWeb(url);
    }

    @Override
    public void openUrlInTransparentPage(String url) {
        openFlexoPopup(url);
    }

    @Override
    public void openUrlInHalfScreen(String url) {
        openFlexoPopup(url);
    }

    @Override
    public void openUrlInFullScreen(String url) {
        openUrlInActivity(url);
    }

    @Override
    public void setTitleBarHidden(final boolean hidden, final boolean showArrow) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                setVisible(getTitleDelegate().getTitleBar(), !hidden);
                getTitleDelegate().setBackVisible(showArrow || !hidden);
            }
        });
    }

    @Override
    public void setTitleBarBackgroundColor(final int color) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                getTitleDelegate().setBackgroundColor(color);
            }
        });
    }

    @Override
    public void setTitleBarFontColor(final int color) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                getTitleDelegate().setTitleColor(color);
            }
        });
    }

    @Override
    public void setBackButtonColor(final int color) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                getTitleDelegate().setBackIconColor(color);
            }
        });
    }

    /** 状态栏文字用深色（亮色背景）或浅色 */
    @Override
    public void setStatusBarDarkMode(final boolean dark) {
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    return;
                }
                View decor = getActivity().getWindow().getDecorView();
                int flags = decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        });
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
