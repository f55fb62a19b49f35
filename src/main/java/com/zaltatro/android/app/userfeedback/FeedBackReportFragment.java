/*
 * Shows a feedback page in an embedded WebView whose address is read from the main config.
 * onCreate sets up the view and starts the first load, and three helpers switch the screen between
 * a loading bar, a refresh bar and the page. WebViewClient2 sets loadFailed and shows the refresh
 * bar on an error, and onPageFinished shows the page only while no error is recorded. The refresh
 * button clears the flag and loads again. ChromeClient turns page alerts into native dialogs, and
 * onDestroy tears the WebView down and nulls the field that onPageFinished checks.
 */
package com.zaltatro.android.app.userfeedback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.web.WebHelper;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 问题和建议反馈界面
 */
public class FeedBackReportFragment extends KGSwipeBackActivity {

    private static final String TAG = FeedBackReportFragment.class.getSimpleName();

    private WebView webView = null;
    private View loadingBar = null;
    private View refreshBar = null;
    /**
     * Stays empty when the config key has no value; onCreate then starts no load.
     */
    private String url = "";

    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @TargetApi(11)
        public void onRefreshClick(View v) {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                loadFailed = false;
                showLoading();
                WebHelper.removeJavascriptInterface(webView);
                webView.loadUrl(url);
            } else {
                ToastUtils.show(FeedBackReportFragment.this, R.string.kg_no_available_network);
            }
        }

        // The click is reported first, and any Throwable from tracking is swallowed so the refresh
        // still runs.
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable t) {
            }
            onRefreshClick(v);
        }
    };
    /**
     * Set only by onReceivedError and cleared only by the refresh button; while it is true,
     * onPageFinished leaves the WebView hidden.
     */
    private boolean loadFailed = false;

    @TargetApi(11)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (LogUtils.isDebug)
            LogUtils.debug(TAG, "FeedBackReportFragment onCreate!");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_report_activity);

        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(R.string.feedback_report_title);
        getTitleDelegate().setMenuVisible(false);

        getTitleDelegate().setBackVisible(true);
        webView = (WebView) findViewById(R.id.feedbook_report_web_view);
        loadingBar = findViewById(R.id.loading_bar);
        refreshBar = findViewById(R.id.refresh_bar);
        url = MainConfigManager.getInstance().getString(AppConfigKey.FEEDBACK_REPORT_URL);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setDefaultTextEncodingName("utf-8");
        // Every load goes to the network instead of the local cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient2());
        webView.setWebChromeClient(new ChromeClient(this));

        // The vertical scrollbar is disabled on SDK 10 and below only.
        if (Build.VERSION.SDK_INT <= 10) {
            webView.setVerticalScrollBarEnabled(false);
        }

        refreshBar.findViewById(R.id.btn_refresh).setOnClickListener(
                refreshClickListener);

        // With an empty or null url the loading state is never shown and nothing is requested.
        if (!TextUtils.isEmpty(url)) {
            showLoading();
            WebHelper.removeJavascriptInterface(webView);
            webView.loadUrl(url);
        }
    }

    /**
     * Each of the three view-state helpers makes exactly one of the loading bar, refresh bar and
     * WebView visible and hides the other two.
     */
    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        refreshBar.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);
    }

    private void showError() {
        refreshBar.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        refreshBar.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (LogUtils.isDebug)
            LogUtils.debug(TAG, "FeedBackReportFragment onDestroy!");

        super.onDestroy();
        // After this, webView is null, so a late onPageFinished callback skips showWebView.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
    }

    private class WebViewClient2 extends DataCollectWebViewClient {
        @TargetApi(11)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebHelper.removeJavascriptInterface(webView);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // replace the default error page with a blank one
            view.loadData("<html><p></p></html>", "text/html", "utf-8");

            showError();
            loadFailed = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!loadFailed && webView != null) {
                showWebView();
            }
        }
    }

    /**
     * Shows JavaScript alerts as native AlertDialogs built on the given activity, or on its parent
     * when it is embedded in another activity.
     */
    class ChromeClient extends WebChromeClient {
        private Activity activity;

        ChromeClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Activity context = activity.getParent() == null ? activity : activity.getParent();
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage(message);
            // Both the OK button and a cancel end the pending JsResult, so the page is released
            // whichever way the dialog closes.
            builder.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            builder.show();
            // Returning true tells the WebView the alert was handled here.
            return true;
        }

        /**
         * These two overrides only delegate to the base class.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
