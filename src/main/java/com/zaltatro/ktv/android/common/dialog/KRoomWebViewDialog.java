/*
 * Shows a web page in a bottom-anchored, full-width dialog whose height is set by the constructor,
 * with an empty view that switches between loading, error and content as the page loads. Commands
 * from page script reach JavaWebExternal, which either closes the dialog, drops commands outside
 * an allowed set, or forwards them to a WebLifecycle bridge built lazily from the owning fragment.
 * Native code sends data back through sendToH5 or dispatchToH5. Showing registers the dialog on
 * the EventBus and reloads the URL, and dismissing unregisters it. Player-state or room-empty
 * events close it only when the URL matches fixed prefixes.
 */
package com.zaltatro.ktv.android.common.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.datacollect.view.web.WebJsBridge;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.web.WebLifecycle;
import com.zaltatro.common.web.client.JsWebChromeClient;
import com.zaltatro.common.widget.BaseWebView;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.event.player.PlayerStateEvent;
import com.zaltatro.ktv.android.kroom.event.RoomEmptyEvent;
import com.zaltatro.ktv.android.main.home.KtvWebViewInitializer;
import com.zaltatro.ktv.avatar.GiftHelper;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.avatar.NewModeTimer;
import com.zaltatro.ktv.avatar.segmentStartMs;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class KRoomWebViewDialog extends BaseKtvDialog {
	
    /**
     * Command codes accepted in addition to the inclusive range 500 to 603 checked in
     * isCmdAllowed.
     */
    private static final List<Integer> allowedCommands = Arrays.asList(
        101,
        115,
        122,
        123,
        124
    );

	/**
	 * Held weakly so the dialog does not keep the fragment alive. Once the fragment has been
	 * collected, initBridge builds nothing.
	 */
	private final WeakReference<DelegateFragment> fragmentRef;
	private final String url;
	private final float ratio;
	
	private KtvEmptyView emptyView;
	private BaseWebView webView;
	
	/**
	 * Set by onReceivedError and cleared by loadPage, so a failed load keeps the error view
	 * instead of revealing the blank replacement page.
	 */
	private boolean hasError;
	private WebLifecycle bridge;
	/**
	 * A value of 0 means no request is awaited, so dispatchToH5 forwards nothing until
	 * setCallbackId supplies a nonzero id.
	 */
	private int callbackId;

	/**
	 * Static and shared by all instances. applyWindowLayout overwrites it with this dialog's ratio
	 * only for matching URLs.
	 */
	public static float windowRatio= 0.71f;

	public void setCallbackId(int callbackId) {
		this.callbackId = callbackId;
	}

	public KRoomWebViewDialog(DelegateFragment f, String url) {
		super(f.getContext(), false);
		
		fragmentRef = new WeakReference<DelegateFragment>(f);
		this.url = url;
		// ratio is assigned before applyWindowLayout runs, so a matching URL opened through this
		// constructor sets windowRatio to 0.
		this.ratio = 0;
		
		float screenHeight = DeviceUtils.getScreenSize(mContext)[1]; 
		// Half the screen height, for example 960 px on a screen 1920 px tall.
		int height = (int) (screenHeight / 2.0f);
		applyWindowLayout(height);
		initViews();
	}
	
	public KRoomWebViewDialog(DelegateFragment f, float ratio, String url) {
		super(f.getContext(), false);
		
		fragmentRef = new WeakReference<DelegateFragment>(f);
		this.url = url;
		this.ratio = ratio;
		
		int screenWidth = DeviceUtils.getScreenSize(mContext)[0];
		int screenHeight = DeviceUtils.getScreenSize(mContext)[1];
		int height;
		// Height is width divided by ratio, capped at the screen height. A width of 1080 with
		// ratio 1.5 gives 720. A ratio of 0 or less uses the whole screen height.
		if (ratio > 0) {
			height = (int) Math.min(screenWidth / ratio, screenHeight);
		} else {
			height = screenHeight;
		}
		applyWindowLayout(height);
		initViews();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge is normally created earlier in the constructor through initViews. It stays
        // null if the fragment or the module chain was unavailable at that time.
        if (bridge != null) {
            bridge.OnCreate();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bridge != null) {
            bridge.OnDestory();
        }
    }

	@Override
	protected View getContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ktv_kroom_webview_dialog, null);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Afterwards webView is null, which is why sendToH5 checks for null.
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}
	
	public void showWithEventBus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Each show reloads the URL from scratch after the window is shown.
		super.show();
		loadPage();
	}
	
	public void dismissWithEventBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.dismiss();
	}

	/**
	 * Delivered only between showWithEventBus and dismissWithEventBus. It closes the dialog for
	 * matching URLs while the dialog is showing.
	 */
	public void onEventMainThread(PlayerStateEvent event) {
		if (!isShowing()) {
			return;
		}
		if (isLotteryPage()) {
			dismiss();
		}
	}
	
	public void onEventMainThread(RoomEmptyEvent event) {
		if (!isShowing()) {
			return;
		}
		if (isLotteryPage()) {
			dismiss();
		}
	}
	
	private void applyWindowLayout(int height) {
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = mWindow.getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = height;
		p.windowAnimations = animationStyle();
		mWindow.setAttributes(p);
		mWindow.setGravity(Gravity.BOTTOM);
		if (isLotteryPage()) {
			windowRatio = ratio;
		}

	}
	
	/**
	 * Matches the URL against two fixed prefixes that differ in scheme and host.
	 */
	private boolean isLotteryPage() {
		return url.startsWith("https://activity.service.example/sing7/static/staticPub/mobile/lottery_ten/pages/index.html")
			|| url.startsWith("http://activity.example/sing7/static/staticPub/mobile/lottery_ten/pages/index.html");
	}

	private void loadPage() {
		hasError = false;
		showLoading();
		webView.loadUrl(url);
	}
	
	private void showLoading() {
		emptyView.showLoading();
		webView.setVisibility(View.INVISIBLE);
	}
	
	private void showError() {
		emptyView.showError();
		webView.setVisibility(View.INVISIBLE);
	}
	
	private void showContent() {
		emptyView.hideAllView();
		webView.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		emptyView = (KtvEmptyView) findViewById(R.id.ktv_empty_view);
		webView = (BaseWebView) findViewById(R.id.ktv_kroom_webview);
		
		emptyView.setErrorViewClickListener(new View.OnClickListener() {
			
			private void onRetryClick(View v) {
				loadPage();
			}

			@Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                onRetryClick(v);
            }
		});
		
		showLoading();
		KtvWebViewInitializer.init(webView);
		
		JavaWebExternal external = new JavaWebExternal();
		// When the injection flag is set, the object is not added directly, and only
		// ExternalChromeClient receives the name and class.
		if (!JsWebChromeClient.Is_Injected_Open) {
			webView.addJavascriptInterface(external, "external");
		}

		webView.setWebViewClient(new KRoomWebClient());
		webView.setWebChromeClient(new ExternalChromeClient("external", JavaWebExternal.class));
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		
		bridge = initBridge();
	}
	
	private WebLifecycle initBridge() {
		DelegateFragment f = fragmentRef.get();
		// Builds the bridge at most once. Each step of the module chain may return null, which
		// leaves bridge null and lets a later call try again.
		if (bridge == null && f != null) {
			KtvModuleRouter.loadModule(true);
			NewModeTimer timer = GiftHelper.getModule();
			if (timer != null) {
				segmentStartMs delegate = timer.getKGModule();
				if (delegate != null) {
					bridge = delegate.createWebLifecycle(url, f, new GiftHelper.WebViewHolder(webView));
				}
			}
		}
		return bridge;
	}

	public void sendToH5(String msgInfo) {
		if (webView != null) {
			JsWebChromeClient.removeJavascriptInterface(webView);
			if (LogUtils.isDebug()) {
				LogUtils.debug("qrs sendToH5 msgInfo:" + msgInfo);
			}
			// msgInfo is spliced in unquoted, so it must already be a valid script expression,
			// such as a JSON object literal.
			final String js = "KgWebMobileCall.ktvDataCallback(" + msgInfo + ")";
			webView.loadUrl("javascript:" + js);
		}
	}

	public void dispatchToH5(int requestId, String msgInfo) {
		// For example, after setCallbackId(7), dispatchToH5(7, data) forwards the data and
		// dispatchToH5(8, data) is ignored.
		if (callbackId != 0 && callbackId == requestId) {
			sendToH5(msgInfo);
		}
	}
	
	 private class KRoomWebClient extends DataCollectWebViewClient {

        @Override
        @TargetApi(11)
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Build.VERSION.SDK_INT >= 11) {
                JsWebChromeClient.removeJavascriptInterface(webView);
            }

            view.loadUrl(url);//在当前的webview中跳转到新的url
            return true;
        }

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the failed page with empty HTML. onPageFinished also fires for this
			// replacement, which is why hasError is set.
			view.loadData("<html><p></p></html>", "text/html", "utf-8");
			
			showError();
			hasError = true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Only a load with no error reveals the web view.
			if (!hasError && webView != null) {
				showContent();
			}
		}
	}

	private class ExternalChromeClient extends JsWebChromeClient {
		ExternalChromeClient(String injectedName, Class injectedCls) {
			super(injectedName, injectedCls);
		}

		@Override
		public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
			return super.onJsAlert(webView, url, message, jsResult);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

	private class JavaWebExternal extends WebJsBridge {

		@JavascriptInterface
        @Override
		public String superCall(int cmd, String json) {
			// The base handler runs for every command, before the close check and the allow check.
			super.superCall(cmd, json);
			return handleCommand(cmd, json);
		}
		
		@JavascriptInterface
        @Override
		public String superCall(int cmd) {
			super.superCall(cmd);
			return handleCommand(cmd, null);
		}
		
		private String handleCommand(int cmd, String json) {
			// Close codes are checked before the allow list, so they always dismiss the dialog and
			// return an empty string.
			if (247 == cmd || 572 == cmd) { // 关闭
				KRoomWebViewDialog.this.dismiss();
				return "";
			}
			if (!isCmdAllowed(cmd)) {
                return "";
            }
		    String result = "";
			// Retried on each allowed command, so a bridge that was unavailable at construction
			// can still be created later.
			bridge = initBridge();
			if (bridge != null) {
				if (json == null) {
					result = bridge.superCall(cmd);
				} else {
					result = bridge.superCall(cmd, json);
				}
			}
			
			if (LogUtils.isDebug()) {
				LogUtils.debug("KRoomWebViewDialog call cmd:" + cmd + ",result:" + result);
			}
			return result;
		}

		private boolean isCmdAllowed(int cmd) {
            // && binds tighter than ||, so this means the range 500 to 603 or membership in
            // allowedCommands. For example, 550 and 101 pass, and 200 does not.
            return cmd >= 500 && cmd <= 603 || allowedCommands.contains(cmd);
		}
	}

    @Override
    public void dismiss() {
		try {
			DataCollector.getInstance().trackDismiss(this);
		} catch (Throwable e) {
		}

        dismissWithEventBus();
    }

    @Override
    public void show() {
        showWithEventBus();
		try {
			DataCollector.getInstance().trackShow(this);
		} catch (Throwable e) {
		}
    }
}
