/*
 * Shows a privacy page in a WebView, loading the URL passed in the PRIVACY_URL extra. WebView
 * client callbacks post numbered messages to a main-looper handler, which toggles the loading
 * view, progress bar, WebView and a tap-to-reload bar. loadError is set only when the failing URL
 * equals the privacy URL, and it keeps an errored page hidden after it finishes. Same-origin links
 * load in place; others go to an external viewer. Back walks the WebView history first; after
 * that, a second press within two seconds records agreement and kills the process.
 */
package com.zaltatro.android.app.privacy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.player.helper.WindowLayoutHelper;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.useraccount.info.UserAccountUtil;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.view.web.WebJsBridge;
import com.zaltatro.common.privacy.PrivacyPrefs;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class PrivacyWebActivity extends KGSwipeBackActivity {

	/**
	 * Runs on the main looper and holds the activity weakly, so callbacks can post UI changes
	 * without keeping a destroyed activity alive.
	 */
	private final WebHandler handler = new WebHandler(this);
	private WebView webView;
	private View loadingView;
	private ProgressBar progressBar;
	private long lastBackPressTime;
	private final boolean initialized = false;
	private View refreshLayout;
	/**
	 * Overwritten in onCreate and may become null if the extra is missing; the checks below use
	 * TextUtils.isEmpty to cover both cases.
	 */
	private String privacyUrl = "";
	/**
	 * Set by handleError for the main page and cleared before each load or reload. While it is
	 * true, onPageFinished leaves the WebView hidden.
	 */
	private boolean loadError = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logDebug("onCreate");
		setupWindow();

		setContentView(R.layout.fx_privacy_web_activity);

		loadingView = findViewById(R.id.fx_privacy_loading);
		progressBar = findViewById(R.id.fx_privacy_progress_bar);

		webView = (WebView) findViewById(R.id.fx_privacy_webview_content);
		initRefreshLayout();
		Intent intent = getIntent();
		privacyUrl = intent.getStringExtra("PRIVACY_URL");

		try {
			WebSettings webSettings = webView.getSettings();
			webSettings.setAllowFileAccess(false);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setSupportZoom(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webView.requestFocus();
			webSettings.setBuiltInZoomControls(true);
			webSettings.setAllowContentAccess(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setAppCacheEnabled(true);

			webSettings.setMediaPlaybackRequiresUserGesture(false);

			// Replaces the whole user agent string rather than appending to it.
			webSettings.setUserAgentString("Android");
			// Exposed to page scripts as window.external; only methods annotated with
			// @JavascriptInterface are callable.
			webView.addJavascriptInterface(new JavaWebExternal(), "external");
			webView.setWebViewClient(new WebViewClient() {

				// Returns true for every URL, so the WebView never navigates on its own.
				// Same-origin links go through loadPage, which also clears loadError, and the rest
				// open outside the app.
				public boolean shouldOverrideUrlLoading(WebView webView, String url) {
					if (isSameOrigin(url)) {
						loadPage(webView, url);
					} else {
						openExternal(url);
					}
					return true;
				}

				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// Message 1 shows loading and progress and hides the WebView until the page
					// finishes.
					handler.sendEmptyMessage(1);
				}

				public void onPageFinished(WebView view, String url) {
					logDebug("onPageFinished:" + url);
					if (loadError == false) {
						//没有加载错误才显示webView,否则会每次都将页面显示出来
						showWebView();
					}
					// Message 2 hides loading and progress whether or not the load failed.
					handler.sendEmptyMessage(2);
				}

				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					// handleError ignores failures of any URL other than the privacy URL itself,
					// so a failed subresource does not hide the page.
					handleError(failingUrl);
				}

				@Override
				public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
					super.onReceivedHttpError(view, request, errorResponse);
					handleRequestError(request);
				}

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					super.onReceivedError(view, request, error);
					handleRequestError(request);
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					super.onReceivedSslError(view, handler, error);
					handleSslError(error);
				}

				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
					return super.shouldInterceptRequest(view, request);
				}
			});
			webView.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);

					// Message 3 carries the 0..100 progress in arg1.
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = newProgress;
					handler.sendMessage(msg);
				}
			});
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			DeviceUtils.configWebView(webView, false);
			loadPage(webView, privacyUrl);
		} catch (Exception e) {
			e.printStackTrace();
			// If any setup step throws, privacyUrl is handed to an external viewer and the
			// activity finishes; with an empty URL it just returns.
			Intent intent2 = new Intent("android.intent.action.VIEW");
			try {
				if (TextUtils.isEmpty(privacyUrl)) {
					return;
				}
				intent2.setData(Uri.parse(privacyUrl));
				startActivity(intent2);
				finish();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 设置窗口属性
	 */
	private void setupWindow() {
		Window window = getWindow();
		// Lays content out under the transparent status bar.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		StatusBarUtils.applyStatusBarStyle(window, 1);

		WindowLayoutHelper.adjustAttributes(window.getAttributes());
	}

	//显示webView
	private void showWebView() {
		if (null != webView) {
			webView.setVisibility(View.VISIBLE);
		}
	}

	//隐藏webView
	private void hideWebView() {
		if (null != webView) {
			webView.setVisibility(View.GONE);
		}
	}

	private void handleSslError(SslError error) {
		if (null == error || TextUtils.isEmpty(error.getUrl())) {
			return;
		}
		handleError(error.getUrl());
	}

	private void handleRequestError(WebResourceRequest request) {
		if (null == request || null == request.getUrl() || TextUtils.isEmpty(request.getUrl().toString())) {
			return;
		}
		handleError(request.getUrl().toString());
	}

	private void loadPage(WebView webView, String url) {
		if (null != webView) {
			try {
				loadError = false;
				webView.loadUrl(url);
			} catch (Exception e) {
			}
		}
	}

	private boolean isSameOrigin(String url) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(privacyUrl)) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri origin = Uri.parse(privacyUrl);
		return TextUtils.equals(target.getScheme(), origin.getScheme())
				&& TextUtils.equals(target.getHost(), origin.getHost())
				&& target.getPort() == origin.getPort();
	}

	private void openExternal(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reloadPage() {
		if (null != webView) {
			loadError = false;
			webView.reload();
		}
	}

	private void handleError(String failingUrl) {
		// The stack trace shows which callback reported the error; it is printed only when debug
		// logging is on.
		logDebug("handleError " + Log.getStackTraceString(new Throwable()));
		if (TextUtils.isEmpty(privacyUrl) || TextUtils.isEmpty(failingUrl)) {
			return;
		}
		// Exact string match, so a URL that differs only by a trailing slash or a query does not
		// count as the page failing.
		if (privacyUrl.equals(failingUrl)) {
			loadError = true;
			// Message 4 hides the WebView and shows the reload bar.
			handler.sendEmptyMessage(4);
		}
	}

	private void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	private void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			// Reset to zero at each page start.
			progressBar.setProgress(0);
		}
	}

	private void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while the activity is not finishing: WebView history first, then the
		// double-press check.
		if ((KeyEvent.KEYCODE_BACK == keyCode) && (!isFinishing())) {
			if (this.webView.canGoBack())
				this.webView.goBack();
			else {
				handleBackPress(event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void handleBackPress(KeyEvent event) {
		long now = System.currentTimeMillis();
		// Exit needs a second, non-repeated press within 2000 ms; held-key repeats or a null event
		// take the toast branch and restart the window. Example: presses at t=0 and t=1500 exit,
		// while at t=0 and t=2500 the second press only shows the toast again.
		if (now - this.lastBackPressTime < 2000L && event != null && event.getRepeatCount() == 0) {
			try {
				// Agreement is recorded first, because nothing after killProcess runs.
				PrivacyPrefs.getInstance().setNewInstallAgreed(true);
				getActivity().moveTaskToBack(true);
				Process.killProcess(Process.myPid());
			} catch (NullPointerException e) {
			}
		} else {
			ToastUtils.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
			this.lastBackPressTime = now;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending UI messages so none reach views after destroy.
		handler.removeCallbacksAndMessages(null);
		if (null != webView) {
			ViewParent parent = webView.getParent();
			if (null != parent) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.setWebChromeClient(null);
			webView.removeAllViews();
			webView.destroy();
		}
	}

	@SuppressLint("JavascriptInterface")
	class JavaWebExternal extends WebJsBridge implements Serializable {

		@JavascriptInterface
		@Override
		public String superCall(int command) {
			logDebug("superCall1:" + command);
			return super.superCall(command);
		}

		@JavascriptInterface
		@Override
		public String superCall(final int command, final String json) {
			logDebug("superCall:" + command + " str:" + json);
			super.superCall(command, json);
			// The base superCall runs for every command first. Then 247 closes the activity, 124
			// returns system info, and any other command returns an empty string.
			if (command == 247) {
				return closeWebView(json);
			}

			if (command == 124) {
				return UserAccountUtil.getSystemInfo(PrivacyWebActivity.this);
			}
			return "";
		}

		private String closeWebView(String json) {
			// closeActivity does nothing if the activity is already finishing or destroyed.
			closeActivity();
			return "";
		}
	}

	private void initRefreshLayout() {
		refreshLayout = findViewById(R.id.privacy_refresh_layout);
		refreshLayout.setOnClickListener(new View.OnClickListener() {
			// Without network, the WebView stays hidden, a message is shown and the reload bar
			// remains for another try. With network, the page reloads and the bar hides until
			// handleError shows it again.
			public void refreshClick(View v) {
				boolean isOnNet = NetworkUtils.isNetworkAvailable(getApplicationContext());
				if (!isOnNet) {
					//没网的情况下
					hideWebView();
					KGApplication.showMsg(getResources().getString(R.string.fx_main_anchor_net_error));
					return;
				}
				//有网的情况下
				reloadPage();
				hideRefreshLayout();
			}

			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {

				}
				refreshClick(v);
			}
		});

		TextView tip = (TextView) findViewById(R.id.refresh_bar_text);
		tip.setText("页面加载失败，请稍后再试");
		// Starts hidden; only message 4 shows it.
		hideRefreshLayout();
	}

	private void showRefreshLayout() {
		if (null != refreshLayout) {
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideRefreshLayout() {
		if (null != refreshLayout) {
			refreshLayout.setVisibility(View.GONE);
		}
	}

	private boolean isActivityGone() {
		return isFinishing() || isDestroyed();
	}

	private void closeActivity() {
		if (isActivityGone()) {
			return;
		}
		finish();
	}

	private static void logDebug(String msg) {
		if (LogUtils.isDebug()) {
			LogUtils.debug("PrivacyWebActivity->", msg);
		}
	}

	private static class WebHandler extends Handler {
		private final WeakReference<PrivacyWebActivity> activityRef;

		private WebHandler(PrivacyWebActivity activity) {
			super(Looper.getMainLooper());
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (LogUtils.isDebug()) {
				LogUtils.debug("PrivacyWebActivity->", "handleMessage:" + msg.what);
			}
			PrivacyWebActivity activity = activityRef.get();
			// If the activity has already been collected, the message is ignored.
			if (activity == null) {
				return;
			}
			if (msg.what == 1) {
				activity.showLoading();
				activity.showProgress();
				activity.hideWebView();
			} else if (msg.what == 2) {
				activity.hideLoading();
				activity.hideProgress();
			} else if (msg.what == 3) {
				activity.progressBar.setProgress(msg.arg1);
			} else if (msg.what == 4) {
				activity.hideWebView();
				activity.showRefreshLayout();
			}
		}
	}
}
