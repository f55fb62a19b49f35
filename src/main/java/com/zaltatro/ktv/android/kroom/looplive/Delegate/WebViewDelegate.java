/*
 * Opens H5 pages requested through TextCountEvent and forwards LiveCallbackEvent results to
 * whichever page dialog is open. The address's ratio query picks the form: a positive ratio opens
 * a KRoomWebViewDialog; otherwise webview=1 opens a KtvFullScreenWebViewDialog, and anything else
 * goes to ActivityJumper. The event's count is attached to the dialog as its callback id.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.KRoomWebViewDialog;
import com.zaltatro.ktv.android.common.dialog.KtvFullScreenWebViewDialog;
import com.zaltatro.ktv.android.kroom.event.TextCountEvent;
import com.zaltatro.ktv.android.live.event.LiveCallbackEvent;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

/**
 * 房间 H5 弹窗
 */
public class WebViewDelegate extends KtvBaseDelegate {
    private KRoomWebViewDialog webDialog;
    private KtvFullScreenWebViewDialog fullScreenDialog;


    public WebViewDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        closeDialogs();
    }

    public void onEventMainThread(TextCountEvent event) {
        if (event == null) return;
        String url = event.text;
        int code = event.count;
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        String ratioString = uri.getQueryParameter("ratio");
        // A missing or unparsable ratio becomes -1. Example: "page?ratio=0.6" opens a dialog with
        // ratio 0.6, while "page?webview=1" gives -1 and so opens the full-screen dialog.
        float ratio = FormatUtil.parseFloatOrDefault(ratioString, -1f);
        openUrl(url, ratio, code);
    }

    private void openUrl(String url, float ratio, int code) {
        if (TextUtils.isEmpty(url)) return;
        if (ratio > 0) {
            KRoomWebViewDialog dialog = webDialog;
            // A showing dialog of the same kind is replaced, so at most one of each kind is kept.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                webDialog = null;
            }
            webDialog = new KRoomWebViewDialog(getFragment(), ratio, url);
            webDialog.setCallbackId(code);
            webDialog.show();
        } else {
            Uri uri = Uri.parse(url);
            KtvBaseFragment fragment = getFragment();
            // With no fragment, the non-ratio path opens nothing.
            if (fragment == null) return;
            // A missing or non-numeric webview value becomes -1, so the page opens through
            // ActivityJumper.
            int fullScreen = StringUtils.parseInt(uri.getQueryParameter("webview"), -1);
            if (fullScreen == 1) {
                KtvFullScreenWebViewDialog dialog = fullScreenDialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    fullScreenDialog = null;
                }
                fullScreenDialog = new KtvFullScreenWebViewDialog(fragment, url);
                fullScreenDialog.setTriggerCode(code);
                fullScreenDialog.show();
            } else {
                ActivityJumper.jumpToUrl(url, true, true);
            }
        }
    }

    public void onEventMainThread(LiveCallbackEvent event) {
        if (event == null) return;
        // Events with flag false are ignored. The full-screen dialog comes first; the ratio dialog
        // gets the result only when no full-screen dialog is showing.
        if (event.flag) {
            KtvFullScreenWebViewDialog fullScreenDialog = this.fullScreenDialog;
            if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
                fullScreenDialog.dispatchCallback(event.getCode(), event.getPayload());
            } else {
                KRoomWebViewDialog dialog = this.webDialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dispatchToH5(event.getCode(), event.getPayload());
                }
            }
        }
    }

    private void closeDialogs() {
        KtvFullScreenWebViewDialog fullScreenDialog = this.fullScreenDialog;
        // Only one dialog is closed per call: the full-screen one if it is showing, otherwise the
        // ratio dialog.
        if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
            fullScreenDialog.dismiss();
            this.fullScreenDialog = null;
        } else {
            KRoomWebViewDialog dialog = this.webDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                this.webDialog = null;
            }
        }
    }

}
