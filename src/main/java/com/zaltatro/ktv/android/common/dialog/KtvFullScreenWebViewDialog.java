/*
 * Shows a web page full screen inside a dialog, with a placeholder covering the web view until the
 * page finishes loading or the page sends command 575. The constructor sets up the window and
 * views and builds a web lifecycle delegate through the module router. show() loads the URL.
 * JavaScript calls on the "external" bridge either close the dialog, reveal the page, or go to the
 * delegate when their command code is allowed. Results go back to the page through sendToH5, gated
 * by dispatchCallback on a matching trigger code. Detaching destroys the web view and clears the
 * attached flag, so pending reveal tasks do nothing.
 */
package com.zaltatro.ktv.android.common.dialog;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.view.web.WebJsBridge;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.web.WebLifecycle;
import com.zaltatro.common.web.client.JsWebChromeClient;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.common.widget.XCommonLoadingLayout;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.android.main.home.KtvWebViewInitializer;
import com.zaltatro.ktv.avatar.GiftHelper;
import com.zaltatro.ktv.avatar.segmentStartMs;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.NewModeTimer;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * 全屏展示网页的dialog
 */
public class KtvFullScreenWebViewDialog extends BaseKtvDialog {

    // webview
    private BaseWebView webView;
    /**
     * Covers the page while it loads; a tap on it dismisses the dialog.
     */
    private View placeholderView;
    private XCommonLoadingLayout loadingLayout;

    // 处理网页命令的代理
    private WebLifecycle webDelegate;
    //当前dialog url
    private final String url;
    // 标记当前页面是否已经attached
    private boolean attached = true;
    // 主线程handler
    protected Handler mainHandler = new SafeHandler(Looper.getMainLooper());
    // 关联的fragment
    private final WeakReference<DelegateFragment> fragmentRef;

    //当前dialog触发事件码，与回调的事件码一致时才把结果发送给h5
    private int triggerCode;

    /**
     * The fragment is held only weakly, so the delegate can be created only while the fragment is
     * still reachable.
     */
    public KtvFullScreenWebViewDialog(DelegateFragment context, String url) {
        super(context.getContext(), false, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        this.fragmentRef = new WeakReference<DelegateFragment>(context);
        this.url = url;

        // 窗口外部可以点击
        setupWindow();
        initViews();
    }

    /**
     * Forwards creation to the delegate when one was built; it stays null if the module chain or
     * the fragment was unavailable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (webDelegate != null) {
            webDelegate.OnCreate();
        }
    }

    /**
     * Stopping calls the delegate's destroy hook and halts the loading animation that initViews
     * started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (webDelegate != null) {
            webDelegate.OnDestory();
        }
        loadingLayout.stopLoading();
    }

    /**
     * Requests no title before the layout is inflated. It then stretches the window to match its
     * parent in both directions over a transparent background, so the page can cover the whole
     * screen.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 需要设置大小
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return inflater.inflate(R.layout.ktv_full_screen_webview_dialog, null);
    }

    /**
     * attached is cleared first so showWebView and any task it already queued return early instead
     * of touching a destroyed view. The view is removed from its parent before destroy, and the
     * field is nulled so later sendToH5 calls skip it.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 先标记
        if (webView != null) {
            attached = false;
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * show() routes here too, so every show reloads the URL and puts the placeholder back.
     */
    public void showPage() {
        super.show();
        // 初次加载更新
        loadUrlPage();
    }

    /**
     * On Lollipop and later the decor view lays out under a transparent status bar; older versions
     * use the translucent status flag instead.
     */
    private void setupWindow() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // 内容延伸到透明状态栏下面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The placeholder goes up before loading so a half-drawn page stays hidden until
     * onPageFinished or command 575 calls showWebView.
     */
    private void loadUrlPage() {
        showPlaceholder();
        webView.loadUrl(url);
    }

    private void showPlaceholder() {
        placeholderView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * attached is checked both before posting and inside the task, because a posted task may run
     * after the dialog has detached; the webView null check covers the same gap.
     */
    private void showWebView() {
        if (!attached) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!attached) {
                    return;
                }
                placeholderView.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs the task at once on the main thread, otherwise posts it to mainHandler. Bridge calls
     * such as command 575 may arrive on another thread.
     */
    private void runOnMainThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (Thread.currentThread() == KGCommonApplication.getMainThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private void initViews() {
        webView = (BaseWebView) findViewById(R.id.ktv_webview);
        placeholderView = findViewById(R.id.ktv_placeholder);
        // Taps on the placeholder are first recorded by the data collector and then close the
        // dialog; any tracking failure is swallowed so it never blocks dismissal.
        placeholderView.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                dismiss();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable th) {
                }
                handleClick(view);
            }
        });

        loadingLayout = (XCommonLoadingLayout) findViewById(R.id.loading_view);
        loadingLayout.setViewSize(1);
        // The loading text size is 12 dp converted to pixels for this device.
        loadingLayout.setTextSize(DeviceUtils.dip2px(mContext, 12.0F));
        loadingLayout.setTextColor(Color.WHITE);
        // The loading animation starts here and is stopped only in onStop.
        loadingLayout.startLoading();

        showPlaceholder();
        KtvWebViewInitializer.init(webView);

        /*
         * 切换成硬件加速
         */
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Javascript
        JavaWebExternal mJsBridge = new JavaWebExternal(); //继承自WebJsBridge
        // The bridge object is exposed to page scripts under the name "external", and the chrome
        // client below is given the same name and class.
        webView.addJavascriptInterface(mJsBridge, "external");
        webView.setWebViewClient(new DialogWebViewClient());
        webView.setWebChromeClient(new DialogWebChromeClient("external", JavaWebExternal.class));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Colour 0 is fully transparent, so the dialog's transparent window shows through until
        // the page draws.
        webView.setBackgroundColor(0);

        // This is the first attempt at building the delegate. handleCommand calls initWebDelegate
        // again, which reuses this delegate or retries creation if it is still null.
        webDelegate = initWebDelegate();
    }

    /**
     * Returns the cached delegate when present. Otherwise, while the fragment is alive, it loads
     * the module and asks it for a lifecycle bound to this URL, fragment and web view. A null
     * anywhere in the chain leaves the field null, and callers treat null as having no delegate.
     */
    private WebLifecycle initWebDelegate() {
        DelegateFragment context = fragmentRef.get();
        if (webDelegate == null && context != null) {
            KtvModuleRouter.loadModule(true);
            NewModeTimer timer = GiftHelper.getModule();
            if (timer != null) {
                segmentStartMs module = timer.getKGModule();
                if (module != null) {
                    webDelegate = module.createWebLifecycle(
                            url,
                            context,
                            new GiftHelper.WebViewHolder(webView)
                    );
                }
            }
        }
        return webDelegate;
    }

    /**
     * Each override only passes through to the base chrome client.
     */
    private class DialogWebChromeClient extends JsWebChromeClient {
        DialogWebChromeClient(String javascriptInterfaceName, Class expectClass) {
            super(javascriptInterfaceName, expectClass);
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsAlert(webView, s, s1, jsResult);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }
    }

    private class DialogWebViewClient extends DataCollectWebViewClient {
        @TargetApi(11)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every navigation is loaded in this same web view and reported as handled. On
            // Honeycomb and later, removeJavascriptInterface is first called on the dialog's web
            // view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                JsWebChromeClient.removeJavascriptInterface(KtvFullScreenWebViewDialog.this.webView);
            }
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Any load error shows a failure toast and closes the dialog, so no error page is left
            // on screen.
            ToastUtils.show(mContext, "网页加载失败，请稍后重试");
            dismiss();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            showWebView();
        }
    }

    /**
     * Each bridge call runs the base handling first and then the dialog's own dispatch. The page
     * receives the dialog's result, which is an empty string for close, reveal and refused
     * commands.
     */
    private class JavaWebExternal extends WebJsBridge {
        @Override
        @JavascriptInterface
        public String superCall(int command, String jsonStr) {
            super.superCall(command, jsonStr);
            return handleCommand(command, jsonStr);
        }

        @Override
        @JavascriptInterface
        public String superCall(int command) {
            super.superCall(command);
            // The no-argument form is dispatched with an empty JSON string.
            return handleCommand(command, "");
        }

        /**
         * 处理命令
         */
        private String handleCommand(int command, String jsonString) {
            // close
            if (command == 247 || command == 572 || command == 576) {
                //网页发消息给客户端关闭当前页面
                dismiss();
                return "";
            }
            // 展示webview
            if (command == 575) {
                showWebView();
                return "";
            }
            // Close and reveal codes are matched before this check, so 247 closes even though it
            // is outside the allowed set. Example: 101 passes by the whitelist, 550 passes by the
            // 500 to 603 range, and 200 returns an empty string without reaching the delegate.
            if (!isCmdAllowed(command)) {
                return "";
            }
            // Creation is retried here in case it failed when the dialog was built.
            webDelegate = initWebDelegate();
            return webDelegate != null ? webDelegate.superCall(command, jsonString) : "";
        }

        private boolean isCmdAllowed(int command) {
            return (command >= 500 && command <= 603) || commandWhitelist.contains(command);
        }
    }

    /**
     * Command codes forwarded to the delegate in addition to the 500 to 603 range.
     */
    private static final List<Integer> commandWhitelist = Arrays.asList(
            101,
            115,
            122,
            123,
            124
    );

    //设置当前dialog触发事件码
    public void setTriggerCode(int value) {
        // Zero means no trigger is set, and dispatchCallback then ignores every callback.
        triggerCode = value;
    }

    /**
     * 通过 KgWebMobileCall.ktvDataCallback(%1$s) 把数据发送给h5
     */
    public void sendToH5(String msgInfo) {
        // webView is null after detach, so calls then do nothing. msgInfo is spliced verbatim into
        // the javascript URL, so it must already be a valid script expression, such as a JSON
        // object literal.
        if (webView != null) {
            JsWebChromeClient.removeJavascriptInterface(webView);
            if (LogUtils.isDebug())
                LogUtils.debug("xyz sendToH5 msgInfo:" + msgInfo);
            webView.loadUrl("javascript:KgWebMobileCall.ktvDataCallback(" + msgInfo + ")");
        }
    }

    /**
     * 回调的事件码与当前触发事件码一致时，把结果发送给h5
     */
    public void dispatchCallback(int trigger, String msg) {
        // Forwards only when a nonzero trigger is set and matches. With trigger 3 set, a callback
        // for 3 is sent and a callback for 4 is dropped.
        if (triggerCode != 0 && triggerCode == trigger) {
            sendToH5(msg);
        }
    }

    @Override
    public void show() {
        // showPage calls super.show(), so this does not recurse. Tracking runs after the page is
        // shown, and its errors are ignored.
        showPage();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable th) {
        }
    }
}
