/*
 * Forwards share calls, activity results and the local-image setting to one QQShare instance
 * created per delegate. setSharePathAuthority creates the Tencent instance inside that QQShare. It
 * must be called before shareToQQ or shareAudioToQQ, whose posted tasks use that instance. Results
 * reach the ShareCallback passed in, once onActivityResult forwards the SDK's reply.
 */
package com.zaltatro.common.qq.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.app.KGCommonApplication;
import sdkinit.SdkInit;
import com.zaltatro.common.qq.impl.QQShare;
import com.zaltatro.common.share.model.ShareCallback;

/**
 * Thin wrapper over QQShare. The static block calls SdkInit.init() when the class first
 * loads, before any instance exists.
 */
public class ShareDelegate {
    private QQShare qqShare = null;

    static {
        SdkInit.init();
    }

    public ShareDelegate() {
        qqShare = new QQShare();
    }

    public void setSharePathAuthority() {
        // Example: a package name of com.example.app gives the authority
        // com.example.app.file.path.share, which the Tencent instance is created with.
        String authority = KGCommonApplication.getAppPackageName() + ".file.path.share";
        qqShare.initTencent(authority);
    }

    public void shareToQQ(final Activity activity, final ShareCallback shareModel,
                          final String title,
                          final String summary, final String targetUrl, final String imageUrl) {
        qqShare.shareToQQ(activity, shareModel, title, summary, targetUrl, imageUrl);
    }

    public void shareAudioToQQ(final Activity activity, final ShareCallback shareModel,
                               final String title,
                               final String summary, final String targetUrl, final String imageUrl,
                               final String audioUrl) {
        qqShare.shareAudioToQQ(activity, shareModel, title, summary, targetUrl, imageUrl, audioUrl);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's own onActivityResult so that QQ's reply reaches
        // the share listener.
        qqShare.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean isQQInstalled(Context context) {
        return QQShare.isQQInstalled(context);
    }

    /**
     * Read only when a posted share task builds its parameters, so set it before starting the
     * share.
     */
    public void setUseLocalImage(boolean useLocalImage) {
        qqShare.setUseLocalImage(useLocalImage);
    }
}
