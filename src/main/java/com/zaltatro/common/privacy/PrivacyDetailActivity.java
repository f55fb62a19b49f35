/*
 * Shows the web page named by the launching intent's "url" extra inside the SDK WebView, with a
 * title bar, a loading indicator and a retry bar. onCreate reads the extras, binds the views,
 * configures the WebView and loads the page only when the link uses http or https.
 * PrivacyWebViewClient moves the screen between the loading, error and content states and sets
 * loadError, which also decides whether back walks history or closes the screen. File inputs on
 * the page go through PrivacyChooserChromeClient, which stores the page's callback, then
 * openChooser starts a picker, and onActivityResult hands the chosen Uri(s) back and clears the
 * callback. A JS bridge named "external" lets the page open a link in another app, and the
 * lifecycle methods report showing, finished and dialog-closed states to YoungModeManager.
 */
package com.zaltatro.common.privacy;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.app.msgchat.image.entity.ImageItem;
import com.zaltatro.android.app.msgchat.picture.DocumentUriUtils;
import com.zaltatro.android.gallery.GalleryPicker;
import com.zaltatro.android.gallery.MimeType;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.web.DataCollectWebView;
import com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient;
import com.zaltatro.common.datacollect.view.web.WebJsBridge;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 隐私政策详情
 * PrivacyDetailActivity
 */
public class PrivacyDetailActivity extends Activity implements View.OnClickListener {

    /**
     * DeviceUtils.adjustTitleBar adjusts this view in onCreate, right after the layout is
     * inflated.
     */
    RelativeLayout titleBar = null;
    // 内容
    private DataCollectWebView webView = null;
    private View loadingBar = null;
    private View refreshBar = null;
    // 标题栏
    private TextView titleText = null;

    /**
     * Filled by loadIntentArgs from the "url" and "title" extras, so either can become null when
     * the extra is absent; TextUtils.isEmpty in onCreate covers the null url.
     */
    private String url = "";
    private String title = "";
    /**
     * Taken from the "from_dialog" extra, default false; when true, onDestroy tells
     * YoungModeManager that the dialog-launched privacy page has closed.
     */
    private boolean fromDialog;
    /**
     * Pending callback from openFileChooser; onActivityResult delivers it and nulls it for request
     * codes 101 and 103.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending callback from onShowFileChooser; onActivityResult delivers it and nulls it for
     * request code 104.
     */
    private ValueCallback<Uri[]> uploadCallbackMulti;

    /** 刷新按钮点击监听器 */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View v) {
            // Reload happens only when a network is reachable. loadError is cleared first so the
            // onPageFinished that follows can show the content again.
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                loadError = false;
                showLoading();
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.loadUrl(url);
            } else {
                ToastUtils.show(PrivacyDetailActivity.this, R.string.kg_no_available_network);
            }
        }
    };
    /**
     * Set by onReceivedError and cleared only by the retry button. While it is true, the back
     * button and the back key close the activity instead of stepping back through the WebView
     * history.
     */
    private boolean loadError = false;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (LogUtils.isDebug) {
            LogUtils.info("PrivacyDetailActivity", "onCreate!");
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_activity);
        titleBar = this.findViewById(R.id.common_title_bar);
        DeviceUtils.adjustTitleBar(titleBar, this);
        // Order matters: the extras must be read before initViews sets the title text, and the
        // views must be bound before initWebView and showLoading use them.
        loadIntentArgs();
        initViews();
        initWebView();
        // Any other scheme, or a missing url, loads nothing, and the layout stays in its initial
        // visibility state.
        if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
            showLoading();
            webView.loadUrl(url);
        }
    }

    private static boolean isWebUrl(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        String scheme = Uri.parse(link).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        // Gives 1024 * 1024 * 8 = 8,388,608 bytes.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getX5WebViewExtension();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webView.getSettings().setMixedContentMode(0);
        }
        //添加js接口
        webView.addJavascriptInterface(new JavaWebExternal(), "external");
        webView.setWebViewClient(new PrivacyWebViewClient());
        PrivacyChooserChromeClient client = new PrivacyChooserChromeClient();
        webView.setWebChromeClient(client);


        //设置缓存路径
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        // The app cache path is set several times in this method, and the last call wins: the
        // private "cache" directory from getDir. Each try block keeps a settings failure from
        // stopping the rest of the setup.
        try {
            settings.setAppCacheEnabled(true);
            settings.setAppCachePath(getDir("cache", Context.MODE_PRIVATE).getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            settings.setDatabaseEnabled(true);
            settings.setDatabasePath(getDir("database", Context.MODE_PRIVATE).getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private void initViews() {
        webView = this.findViewById(R.id.web_view);
        loadingBar = this.findViewById(R.id.loading_bar);
        refreshBar = this.findViewById(R.id.refresh_bar);
        // The retry button sits inside the refresh bar, which is visible only in the error state.
        refreshBar.findViewById(R.id.btn_refresh).setOnClickListener(retryClickListener);
        // 标题栏
        titleText = this.findViewById(R.id.common_title_bar_text);
        titleText.setText(title);
        this.findViewById(R.id.common_title_bar_btn_back).setOnClickListener(this);
    }

    private void loadIntentArgs() {
        url = this.getIntent().getStringExtra("url");
        title = this.getIntent().getStringExtra("title");
        fromDialog = getIntent().getBooleanExtra("from_dialog", false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_bar_btn_back) {
            // Uses the same rule as the hardware back key in onKeyDown.
            if (webView != null && !loadError && webView.canGoBack()) {
                webView.goBack();
            } else {
                this.finish();
            }
        }
    }

    /**
     * showLoading, showError and showContent each leave exactly one of the loading bar, refresh
     * bar and WebView visible.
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

    private void showContent() {
        webView.setVisibility(View.VISIBLE);
        refreshBar.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
    }

    /**
     * An empty result means none of the accept types maps to a MimeType that GalleryPicker can
     * show.
     */
    private List<MimeType> toMediaItems(List<String> accepts) {
        return MimeType.fromMimeTypes(accepts);
    }

    /**
     * single is true for openFileChooser and false for onShowFileChooser. With no gallery MIME
     * types, the system ACTION_GET_CONTENT picker is used, but only for single requests and only
     * when some activity resolves it. Otherwise GalleryPicker is used: request 103 with single
     * choice for single requests, and request 104 for the rest, where multi choice is allowed only
     * when multiSelect is set.
     */
    private void openChooser(boolean single, List<String> accepts, boolean multiSelect) {
        List<MimeType> mediaItems = toMediaItems(accepts);
        if (mediaItems.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if ((accepts != null) && (accepts.size() == 1)) {
                intent.setType(accepts.get(0));
            } else {
                intent.setType("*/*");
            }
            if (DeviceUtils.canResolveIntent(this, intent) && single) {
                try {
                    startActivityForResult(intent, REQUEST_FILE_CHOOSER_CALL_BACK);
                } catch (Exception ex) {
                    LogUtils.error(ex);
                }
            }
        } else {
            if (single) {
                GalleryPicker.from(this).mimeTypes(mediaItems).singleChoice().startForResult(REQUEST_IMAGE_CHOOSER_CALL_BACK);
            } else {
                if (multiSelect) {
                    GalleryPicker.from(this).mimeTypes(mediaItems).startForResult
                            (REQUEST_IMAGE_MULTI_CHOOSER_CALL_BACK);
                } else {
                    GalleryPicker.from(this).mimeTypes(mediaItems).singleChoice
                            ().startForResult(REQUEST_IMAGE_MULTI_CHOOSER_CALL_BACK);
                }
            }
        }
    }

    private ArrayList<String> parseAcceptTypes(String[] acceptTypes) {
        ArrayList<String> accepts = new ArrayList<String>();
        if ((acceptTypes != null) && (acceptTypes.length > 0)) {
            for (String accept : acceptTypes) {
                if (!TextUtils.isEmpty(accept)) {
                    String[] ts = accept.split(",");
                    if (ts.length > 0) {
                        for (int i = 0; i < ts.length; i++) {
                            if (!TextUtils.isEmpty(ts[i])) {
                                accepts.add(ts[i]);
                            }
                        }
                    }
                }
            }
        }
        return accepts;
    }

    /**
     * 103 is the gallery single pick, 104 is the gallery pick started by onShowFileChooser, and
     * 101 is the system content picker.
     */
    private static final int REQUEST_IMAGE_CHOOSER_CALL_BACK = 103;
    private static final int REQUEST_IMAGE_MULTI_CHOOSER_CALL_BACK = 104;
    private static final int REQUEST_FILE_CHOOSER_CALL_BACK = 101;

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LogUtils.isDebug) {
            LogUtils.debug("PrivacyDetailActivity", "requestCode = " + requestCode + ", resultCode = "
                    + resultCode);
        }
        // for single choose
        if (requestCode == REQUEST_FILE_CHOOSER_CALL_BACK) {
            Uri result = null;
            // On a non-OK result, result stays null, so the page receives null as a cancelled
            // pick.
            if (resultCode == RESULT_OK) {
                if (uploadCallback == null)
                    return;
                if (data != null) {
                    Uri uri = data.getData();

                    if (uri != null) {
                        // The content Uri from the system picker is resolved to a filesystem path
                        // and rewrapped as a file Uri. When no path can be found, null is
                        // delivered instead of the raw content Uri.
                        String filePath = getFilePathFromUri(PrivacyDetailActivity.this, uri);
                        if (!TextUtils.isEmpty(filePath)) {
                            StoragePathFile storagePathFile = new StoragePathFile(filePath);
                            uri = Uri.fromFile(storagePathFile);
                        } else {
                            uri = null;
                        }
                    }
                    result = uri;
                }
            }
            uploadCallback.onReceiveValue(result);
            // The callback is cleared after delivery, so the next file request from the page
            // starts with a fresh one.
            uploadCallback = null;
        } else if (requestCode == REQUEST_IMAGE_CHOOSER_CALL_BACK) {
            Uri result = null;
            if (resultCode == RESULT_OK) {
                if (uploadCallback == null)
                    return;
                if (data != null) {
                    // Uris from the gallery picker are passed on unchanged, with no path
                    // resolution.
                    result = data.getData();
                }
            }
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        } else if (requestCode == REQUEST_IMAGE_MULTI_CHOOSER_CALL_BACK) {
            // On cancel the page gets this empty array rather than null.
            Uri[] result = new Uri[]{};
            if (resultCode == RESULT_OK) {
                if (uploadCallbackMulti == null)
                    return;
                if (data != null) {
                    // The gallery returns ImageItem objects under "key_send_multi_images", and
                    // each path becomes a file Uri; two items give a Uri[2].
                    List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("key_send_multi_images");
                    List<Uri> listUri = new ArrayList<Uri>();
                    for (ImageItem item : images) {
                        Uri uri = Uri.fromFile(new File(item.getPath()));
                        listUri.add(uri);
                    }
                    // Passing the zero-length array makes toArray allocate a new array of exactly
                    // the list's size.
                    result = listUri.toArray(result);
                }
            }
            uploadCallbackMulti.onReceiveValue(result);
            uploadCallbackMulti = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (LogUtils.isDebug) {
            LogUtils.info("PrivacyDetailActivity", "onDestroy!");
        }
        super.onDestroy();
        // The finished flag is set on every destroy. The WebView is then destroyed and its field
        // nulled, so a late onPageFinished check or a back press sees null.
        YoungModeManager.setPrivacyPageFinished(true);
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (fromDialog) {
            YoungModeManager.onPrivacyDialogPageClosed(null, null);
        }
    }

    public void openExternalUrl(String json) {
        // str 为空字符串或者是json字符串，解析json字符串。
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // 解析后，打开对应的应用
            JSONObject jo = new JSONObject(json);
            String url = jo.getString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Component and selector are cleared, so resolution depends only on the action,
            // category and data.
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed in both branches by the return true below; other keys go to the
            // default handling.
            if (webView != null && !loadError && webView.canGoBack()) {//if we can go back - then for backpressed navigate to previous page
                webView.goBack();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 页面加载状态回调 */
    private class PrivacyWebViewClient extends DataCollectWebViewClient {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (isWebUrl(url)) {
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // The failed page is replaced with a blank document before the error state is shown.
            // The onPageFinished that follows this blank load sees loadError set and leaves the
            // refresh bar up.
            webView.loadData("<html><p></p></html>", "text/html", "utf-8");
            showError();
            loadError = true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The null check covers callbacks that arrive after onDestroy has cleared the field.
            if (!loadError && PrivacyDetailActivity.this.webView != null) {
                showContent();
            }
        }
    }

    @SuppressLint("NewApi")
    public static String getFilePathFromUri(Context cxt, Uri uri) {
        String filePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(cxt, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            if (DocumentUriUtils.isExternalStorageDocument(uri)) {
                // 在Externalstorage
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (DocumentUriUtils.isDownloadsDocument(uri)) {
                // 在downloadsprovider
                String id = DocumentsContract.getDocumentId(uri);
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf
                        (id));
                filePath = DocumentUriUtils.getDataColumn(cxt, contentUri, null, null);
            } else if (DocumentUriUtils.isMediaDocument(uri)) {
                // 在mediaprovider
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                String selection = "_id=?";
                String[] selectionArgs = {split[1]};

                filePath = DocumentUriUtils.getDataColumn(cxt, contentUri, selection, selectionArgs);
            }
        } else {

            if ("content".equalsIgnoreCase(uri.getScheme())) {
                filePath = DocumentUriUtils.getDataColumn(cxt, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                filePath = uri.getPath();
            }
        }

        return filePath;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so YoungModeManager knows whether this page is on screen.
        YoungModeManager.setPrivacyPageShowing(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        YoungModeManager.setPrivacyPageShowing(false);
    }

    /**
     * Connects page file inputs to openChooser by first storing the page's callback in the
     * matching field.
     */
    public class PrivacyChooserChromeClient extends WebChromeClient {
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadCallback = valueCallback;
            List<String> accepts;
            if (TextUtils.isEmpty(acceptType)) {
                accepts = Collections.singletonList("*/*");
            } else {
                accepts = parseAcceptTypes(new String[]{acceptType});
            }
            openChooser(true, accepts, false);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this client owns filePathCallback and will
            // call it later from onActivityResult.
            uploadCallbackMulti = filePathCallback;
            boolean multiSelect = false;

            // Stays null when the page sets no accept types; it is passed to openChooser as null
            // in that case.
            List<String> accepts = null;
            if (fileChooserParams != null) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if ((acceptTypes != null) && (acceptTypes.length > 0)) {
                    accepts = parseAcceptTypes(acceptTypes);
                }
                // 1: 多选模式
                multiSelect = fileChooserParams.getMode() == 1;

            }
            openChooser(false, accepts, multiSelect);
            return true;
        }
    }

    /**
     * 用于在web页面中被调用以跳转另一个App的接口
     */
    class JavaWebExternal extends WebJsBridge {

        @Override
        @JavascriptInterface
        public String superCall(int moduleId) {
            return "";
        }

        @JavascriptInterface
        @Override
        public String superCall(int moduleId, String json) {
            openExternalUrl(json);
            return "";
        }

    }
}
