/*
 * Hosts one pendant's H5 page in a WebView and connects it to native code. updatePendant loads the
 * page with the pendant number appended as widgetid and installs a JavaScript interface named
 * external. Calls from the page are checked against an allowlist, reported to the PendantCallback
 * from bindHost, then passed to a lazily created WebLifecycle whose result goes back to the page.
 * A JSON string given to handlePendantJson becomes size and visibility callbacks, and
 * sendDataToHtml pushes data into the page. destroyView releases the view, the callback and the
 * fragment.
 */
package com.zaltatro.ktv.android.live.pendant;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.web.WebLifecycle;
import com.zaltatro.common.web.client.JsWebChromeClient;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.datacollect.view.web.WebJsBridge;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.ktv.android.live.enitity.KtvPendantInfo;
import com.zaltatro.ktv.android.main.home.KtvWebViewInitializer;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.segmentStartMs;
import com.zaltatro.ktv.avatar.NewModeTimer;
import com.zaltatro.ktv.avatar.GiftHelper;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WebViewPendant extends BaseWebView {
    private KtvPendantInfo pendantInfo; // 挂件信息
    private DelegateFragment fragment; // 持有的Fragment
    private WebLifecycle webLogicCallback; // 业务web的回调
    private PendantCallback listener; // 数据回到的地方
    /**
     * Together with 245, 246 and 500 to 603, these are the only codes isCmdAllowed lets through.
     */
    private static final List<Integer> COMMANDS =
            Arrays.asList(101, 115, 122, 123, 124); // js能调用到的方法
    /**
     * Last show value received; set to 0 when updatePendant hides the pendant.
     */
    private int showState;


    public WebViewPendant(Context context) {
        this(context, (AttributeSet)null);
    }

    public WebViewPendant(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewPendant(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Color 0 is fully transparent, so the host layout shows through around the page.
        this.setBackgroundColor(0);
    }

    public void bindHost(DelegateFragment fragment, PendantCallback callback) {
        this.fragment = fragment;
        this.listener = callback;
    }

    public KtvPendantInfo getPendantInfo() {
        return this.pendantInfo;
    }

    private boolean isAvailable(KtvPendantInfo info) {
        return info != null && info.isAvaiable();
    }

    /**
     * Returns "" at once and parses on BackgroundExecutor. Width and height are halved before dp
     * conversion, e.g. width 300 becomes dip2px(150), and size is reported only when both are
     * nonzero. A missing show defaults to 0, visibility is reported on every successful parse, and
     * bad JSON is only logged.
     */
    public String handlePendantJson(final String json) {
        if (TextUtils.isEmpty(json)) return "";
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(json);
                    showState = object.optInt("show");
                    int width = object.optInt("width");
                    int height = object.optInt("height");
                    int widthPx;
                    int heightPx;
                    if (width != 0 && height != 0) {
                        widthPx = DeviceUtils.dip2px(width / 2.0F);
                        heightPx = DeviceUtils.dip2px(height / 2.0F);
                        PendantCallback callback = getWebViewPendantListener();
                        if (callback != null) {
                            callback.onPendantSize(widthPx, heightPx);
                        }
                    }
                    PendantCallback callback = getWebViewPendantListener();
                    if (callback != null) {
                        callback.onVisibilityChanged(showState);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
        return "";
    }

    private PendantCallback getWebViewPendantListener() {
        return listener;
    }

    private DelegateFragment getFragment() {
        return fragment;
    }

    protected boolean isFragmentDetached() {
        DelegateFragment current = this.getFragment();
        return current == null || !current.isAlive();
    }

    public void updatePendant(KtvPendantInfo info) {
        // info must not be null. A shown pendant sets up the WebView and loads its URL with
        // "&widgetid=" and the number appended; a hidden one loads nothing and reports visibility
        // 0.
        pendantInfo = info;
        if (pendantInfo.isShow()) {
            this.initWebView();
            this.loadUrl(info.getPendantUrl() + "&widgetid=" + info.getNumber());
        } else {
            this.showState = 0;
            PendantCallback callback = this.getWebViewPendantListener();
            if (callback != null) {
                callback.onVisibilityChanged(this.showState);
            }
        }

    }

    private void initWebView() {
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE. The bridge object and the chrome client both
        // use the name external, and this setup runs again on every shown update.
        KtvWebViewInitializer.init(this);
        this.setLayerType(1, null);
        this.addJavascriptInterface(new JavaWebExternal(), "external");
        this.setWebViewClient(new WebViewPendant.PendantWebViewClient());
        this.setWebChromeClient(new WebViewPendant.ExternalChromeClient("external", JavaWebExternal.class));
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.webLogicCallback = this.getWebLogicCallback();
    }

    private WebLifecycle getWebLogicCallback() {
        // Builds the lifecycle object only once, and only when a fragment is bound and the module
        // chain gives a non-null KG module; it takes the URL at that moment. Otherwise it returns
        // the current, possibly null, value, and a later call tries again.
        DelegateFragment fragment = this.fragment;
        if (webLogicCallback == null && fragment != null) {
            KtvModuleRouter.loadModule(true);
            NewModeTimer provider = GiftHelper.getModule();
            if (provider != null) {
                segmentStartMs kgModule = provider.getKGModule();
                if (kgModule != null) {
                    this.webLogicCallback = kgModule.createWebLifecycle(this.getWebUrl(), fragment, new GiftHelper.WebViewHolder(this));
                }
            }
        }

        return webLogicCallback;
    }

    protected void ensureImagesLoaded() {
        // Runs after each page finish and turns automatic image loading on if the settings had it
        // off.
        if (!this.getSettings().getLoadsImagesAutomatically()) {
            this.getSettings().setLoadsImagesAutomatically(true);
        }

    }

    public void sendDataToHtml(int number, String msgInfo) {
        // Only the page of the pendant with this number gets the data; msgInfo that cannot be
        // parsed is logged and nothing is sent.
        if (this.isAvailable(pendantInfo) && number == pendantInfo.getNumber()) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("WebViewPendant", "jwh sendDataToHtml number = " + number + ", msgInfo = " + msgInfo);
            }

            String argument;
            try {
                argument = toScriptArgument(msgInfo);
            } catch (JSONException e) {
                LogUtils.error(e);
                return;
            }
            JsWebChromeClient.removeJavascriptInterface(this);
            this.loadUrl("javascript:KgWebMobileCall.ktvDataCallback(" + argument + ")");
        }
    }

    private static String toScriptArgument(String msgInfo) throws JSONException {
        if (msgInfo == null) {
            return "null";
        }
        Object value = new JSONTokener(msgInfo).nextValue();
        String json;
        if (value instanceof JSONObject || value instanceof JSONArray) {
            json = value.toString();
        } else if (value instanceof String) {
            json = JSONObject.quote((String) value);
        } else {
            json = String.valueOf(value);
        }
        return json.replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    public String getWebUrl() {
        KtvPendantInfo info = pendantInfo;
        return info != null ? info.getPendantUrl() : "";
    }

    public void destroyView() {
        // Detaches and destroys the view, then tells the lifecycle object to tear down 100ms
        // later. new Handler() needs a Looper on the calling thread, normally the main thread.
        // After listener and fragment are cleared, later client callbacks report nothing.
        if (LogUtils.isDebug()) {
            LogUtils.debug("WebViewPendant", "destoryView");
        }
        final ViewParent parent = getParent();
        if(parent != null){
            ((ViewGroup)parent).removeView(this);
        }
        removeAllViews();
        destroy();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webLogicCallback != null) {
                    webLogicCallback.OnDestory();
                    webLogicCallback = null;
                }
            }
        }, 100);
        listener = null;
        fragment = null;

    }

    private class ExternalChromeClient extends JsWebChromeClient {
        ExternalChromeClient(String name, Class clazz) {
            super(name, clazz);
        }

        @Override
        public boolean onJsAlert(final WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Methods the page calls through the external interface; each passes the call to the base
     * bridge first, then to handleCommand.
     */
    private class JavaWebExternal extends WebJsBridge {
        @Override
        @JavascriptInterface
        public String superCall(int code, String data) {
            super.superCall(code, data);
            return this.handleCommand(code, data);
        }

        @Override
        @JavascriptInterface
        public String superCall(int code) {
            super.superCall(code);
            return this.handleCommand(code, (String)null);
        }

        private String handleCommand(int code, String data) {
            // Rejected codes return "" without reaching either callback. Empty data goes to
            // onCommandWithoutData, but the lifecycle call picks its overload by null, so an empty
            // string still reaches superCall(code, data).
            if (LogUtils.isDebug()) {
                LogUtils.debug("WebViewPendant", "handleCommand code:" + code + " str:" + data);
            }

            if (!this.isCmdAllowed(code)) {
                return "";
            } else {
                PendantCallback callback = WebViewPendant.this.getWebViewPendantListener();
                if (callback != null) {
                    if (StringUtils.isEmpty(data)) {
                        callback.onCommandWithoutData(code);
                    } else {
                        callback.onCommandWithData(code, data);
                    }
                }

                String result = "";
                WebViewPendant.this.webLogicCallback = WebViewPendant.this.getWebLogicCallback();
                if (WebViewPendant.this.webLogicCallback != null) {
                    if (data == null) {
                        result = WebViewPendant.this.webLogicCallback.superCall(code);
                    } else {
                        result = WebViewPendant.this.webLogicCallback.superCall(code, data);
                    }
                }

                if (LogUtils.isDebug()) {
                    LogUtils.debug("KRoomWebViewDialog call cmd:" + code + ",result:" + result);
                }

                return result;
            }
        }

        private boolean isCmdAllowed(int code) {
            // e.g. 600 passes, 604 does not.
            return code >= 500 && code <= 603 || code == 245 || code == 246 || WebViewPendant.COMMANDS.contains(code);
        }
    }

    private class PendantWebViewClient extends DataCollectWebViewClient {

        @Override
        @TargetApi(11)
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same view and reported as handled, so links stay
            // inside the pendant.
            if (Build.VERSION.SDK_INT >= 11) {
                JsWebChromeClient.removeJavascriptInterface(WebViewPendant.this);
            }

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (LogUtils.isDebug()) {
                LogUtils.debug("WebViewPendant", "onReceivedError errorCode = " + errorCode + ", failingUrl = " + failingUrl);
            }

            // Errors are forwarded only while the bound fragment is still alive.
            PendantCallback callback = WebViewPendant.this.getWebViewPendantListener();
            if (callback != null && !WebViewPendant.this.isFragmentDetached()) {
                callback.onError(errorCode, failingUrl);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebViewPendant.this.ensureImagesLoaded();
            if (LogUtils.isDebug()) {
                LogUtils.debug("WebViewPendant", "onPageFinished url = " + url);
            }

            // Page finishes are forwarded only while the bound fragment is alive, after image
            // loading has been switched on.
            PendantCallback callback = WebViewPendant.this.getWebViewPendantListener();
            if (callback != null && !WebViewPendant.this.isFragmentDetached()) {
                callback.onPageFinished(url);
            }

        }
    }
}
