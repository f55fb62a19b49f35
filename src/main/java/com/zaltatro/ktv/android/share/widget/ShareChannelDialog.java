package com.zaltatro.ktv.android.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.share.entry.ShareEntry;

/**
 * 把一条链接分享（ShareContent：标题、描述、地址）发到构造时的渠道：微信好友 / 朋友圈（2 / 3）、
 * QQ / QQ空间（4 / 5）、微博（6），其他值走系统分享面板。微信、QQ、微博的开放平台 SDK 不在这个应用里
 * （README 的 stand-in），发到这些渠道告诉回调失败；系统分享把标题和地址作为文字交给系统。
 * 发完（或失败）后告诉 ShareListener。
 */
public class ShareChannelDialog {

    public interface ShareListener {
        void onShareDone();
    }

    protected final Activity activity;
    protected final int shareType;
    private ShareContent shareContent;
    private ShareListener shareListener;
    private ShareCallback shareCallback;
    private KTVWXEventHandler.WxShareCallback wxShareCallback;

    public ShareChannelDialog(Activity activity, int shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    public void setWxShareCallback(KTVWXEventHandler.WxShareCallback callback) {
        this.wxShareCallback = callback;
    }

    /** 有内容、页面还在时才分享 */
    public boolean canShow() {
        return shareContent != null && activity != null && !activity.isFinishing();
    }

    /** 分享（initiator 是发起分享的页面） */
    public void showShare(Activity activity, Initiator initiator) {
        if (!canShow()) {
            return;
        }
        switch (shareType) {
            case ShareEntry.TYPE_WEIXIN:
            case ShareEntry.TYPE_WEIXIN_TIMELINE:
                if (wxShareCallback != null) {
                    wxShareCallback.onFail();
                }
                break;
            case ShareEntry.TYPE_QQ:
            case ShareEntry.TYPE_QZONE:
            case ShareEntry.TYPE_WEIBO:
                if (shareCallback != null) {
                    ShareError error = new ShareError();
                    error.setMessage(new ShareEntry(this.activity, shareType).isAvailable() ? "分享不可用" : "没有安装客户端，无法分享");
                    shareCallback.onError(error);
                }
                break;
            default:
                shareToSystem();
                break;
        }
        if (shareListener != null) {
            shareListener.onShareDone();
        }
    }

    private void shareToSystem() {
        String title = shareContent.getTitle();
        String text = TextUtils.isEmpty(title) ? shareContent.getUrl() : title + " " + shareContent.getUrl();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title != null ? title : "分享到"));
        if (shareCallback != null) {
            ShareSuccess success = new ShareSuccess();
            success.setCode(1);
            shareCallback.onSuccess(success);
        }
    }
}
