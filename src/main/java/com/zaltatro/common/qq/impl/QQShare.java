/*
 * Sends link and audio shares to QQ through the Tencent SDK and turns the SDK's callbacks into
 * ShareCallback results. A share call stores its arguments in fields and posts a UI-thread task.
 * That task builds a Bundle from the fields and calls tencent.shareToQQ with the one shared
 * listener. The SDK's reply comes back through onActivityResult, which hands it to that same
 * listener. The listener turns success, cancel and one error code into ShareSuccess, ShareCancel
 * or ShareError for the stored callback, then records an APM event when source matches.
 * initTencent must run before any share, since it creates the Tencent instance.
 */
package com.zaltatro.common.qq.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import sdkinit.SdkInit;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareCancel;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.common.utils.LogUtils;
import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShare {

    /**
     * Null until initTencent runs.
     */
    private Tencent tencent;
    /**
     * These fields hold one share at a time. A second share call before the first's reply
     * overwrites them, so the listener reports to the latest callback.
     */
    private Activity activity;
    private String title;
    private String targetUrl;
    private String summary;
    private String imageUrl;
    private String audioUrl;
    private ShareCallback shareModel;
    /**
     * Decides whether imageUrl is sent as a remote image or as a local file path.
     */
    private boolean useLocalImage = false;
    /**
     * Only read by the report methods, which record APM data only when it starts with share_kuqun.
     */
    private String source;

    static {
        SdkInit.init();
    }

    public void initTencent(String authority) {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", KGCommonApplication.getContext(), authority);
    }

    public void shareToQQ(final Activity activity, final ShareCallback shareModel,
                          final String title,
                          final String summary, final String targetUrl, final String imageUrl){
        // Fields are set before posting because the posted task reads them, not the method
        // arguments.
        this.activity = activity;
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.shareModel = shareModel;
        // runOnUiThread runs the task at once on the UI thread, or queues it from any other
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doShareToQQ();
            }
        });
    }

    public void shareAudioToQQ(final Activity activity, final ShareCallback shareModel,
                               final String title,
                               final String summary, final String targetUrl, final String imageUrl,
                               final String audioUrl) {
        this.activity = activity;
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.shareModel = shareModel;
        this.audioUrl = audioUrl;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doShareAudioToQQ();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ share request code
        if (requestCode == 10103) {
            // Every matching result goes to the same listener, so the callback reached is the one
            // stored by the latest share call.
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

    public static boolean isQQInstalled(Context context) {
        return SystemUtils.checkMobileQQ(context);
    }

    public void setUseLocalImage(boolean useLocalImage) {
        this.useLocalImage = useLocalImage;
    }

    private void doShareToQQ(){
        final Bundle params = new Bundle();
        // Empty or null fields are left out of the bundle instead of being sent as empty values.
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            params.putString("targetUrl", targetUrl);
        }
        if (!TextUtils.isEmpty(summary)) {
            params.putString("summary", summary);
        }
        params.putString("appName", "\u6597\u6b4c");
        // Example: with useLocalImage false, a non-empty image goes as imageUrl. With it true and
        // a target URL present, the image goes as imageLocalUrl. With it true but no target URL,
        // the third branch sends imageLocalUrl plus req_type 5 for an image-only share. With no
        // image, none of these keys is sent.
        if (!useLocalImage && !TextUtils.isEmpty(imageUrl)) {
            params.putString("imageUrl", imageUrl);
        } else if (useLocalImage && !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(targetUrl)) {
            params.putString("imageLocalUrl", imageUrl);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            // image-only share
            params.putString("imageLocalUrl", imageUrl);
            params.putInt("req_type", 5);
        }
        tencent.shareToQQ(activity, params, listener);
    }

    private void doShareAudioToQQ() {
        final Bundle params = new Bundle();
        // audio share
        params.putInt("req_type", 2);
        if (!TextUtils.isEmpty(title)) {
            params.putString("title", title);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            params.putString("targetUrl", targetUrl);
        }
        if (!TextUtils.isEmpty(summary)) {
            params.putString("summary", summary);
        }
        params.putString("appName", "\u6597\u6b4c");
        if (!useLocalImage && !TextUtils.isEmpty(imageUrl)) {
            params.putString("imageUrl", imageUrl);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            params.putString("imageLocalUrl", imageUrl);
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            params.putString("audio_url", audioUrl);
        }
        tencent.shareToQQ(activity, params, listener);
    }
    /**
     * Shared by both share kinds and by onActivityResult, and it reports through whichever
     * shareModel is stored when it fires.
     */
    IUiListener listener = new IUiListener() {
        @Override
        public void onError(UiError uiError) {
            if (LogUtils.isDebug) {
                LogUtils.info("share_qq", "onError:" + "errorCode"
                        + uiError.errorCode + "&&" + "errorDetail:" + uiError.errorDetail + "&&" + "errorMessage:"
                        + uiError.errorMessage);
            }
            // Only error code -6 reaches the callback and the APM report. Any other error is
            // logged in debug builds and the caller is not told.
            if (uiError.errorCode == -6) {
                ShareError error = new ShareError();
                error.setMessage(uiError.errorMessage);
                shareModel.onResult(error);
                reportShareError();
            }
        }

        @Override
        public void onCancel() {
            if (LogUtils.isDebug) {
                LogUtils.info("share_qq", "cancel share to qq");
            }
            // A cancel always produces a result and a report.
            shareModel.onResult(new ShareCancel());
            reportShareCancel();
        }

        @Override
        public void onWarning(int code) {
            if (LogUtils.isDebug) {
                LogUtils.warn("share_qq", "warn share to qq: " + code);
            }
        }

        @Override
        public void onComplete(Object response) {
            if (LogUtils.isDebug) {
                LogUtils.info("share_qq", "onComplete" + response.toString());
            }
            // The success message is the SDK response's text form.
            ShareSuccess success = new ShareSuccess();
            success.setMessage(response.toString());
            shareModel.onResult(success);
            reportShareComplete();
        }
    };

    private void reportShareError() {
        // Error and cancel both mark the event failed and end it with -2L. They differ only in the
        // fs value, 4211103 for error here and 4211102 for cancel.
        if (!TextUtils.isEmpty(source) && source.startsWith("share_kuqun")) {
            ApmManager.getInstance().setFlag(ApmDataEnum.APM_KUQUN_SHARE, false);
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KUQUN_SHARE, "fs", "4211103");
            ApmManager.getInstance().markEnd(ApmDataEnum.APM_KUQUN_SHARE, -2L);
        }
    }

    private void reportShareCancel() {
        if (!TextUtils.isEmpty(source) && source.startsWith("share_kuqun")) {
            ApmManager.getInstance().setFlag(ApmDataEnum.APM_KUQUN_SHARE, false);
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KUQUN_SHARE, "fs", "4211102");
            ApmManager.getInstance().markEnd(ApmDataEnum.APM_KUQUN_SHARE, -2L);
        }
    }

    private void reportShareComplete() {
        // Success sets the flag true and ends the event without adding an fs parameter.
        if (!TextUtils.isEmpty(source) && source.startsWith("share_kuqun")) {
            ApmManager.getInstance().setFlag(ApmDataEnum.APM_KUQUN_SHARE, true);
            ApmManager.getInstance().markEnd(ApmDataEnum.APM_KUQUN_SHARE, -2L);
        }
    }
}
