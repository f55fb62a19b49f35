package com.zaltatro.ktv.android.share.widget;

import android.app.Activity;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.share.entry.ShareEntry;

/**
 * 一次分享：startShare 按构造时的渠道（ShareEntry.TYPE_WEIXIN 微信好友、TYPE_WEIXIN_TIMELINE 朋友圈、TYPE_QQ）
 * 调子类的 shareToWeixin / shareToWeixinCircle / shareToQQ，子类用 getShareEntry 发出去；
 * 渠道不可用（客户端没装）时告诉回调失败。
 */
public abstract class ShareBaseWidget {
    protected final Activity activity;
    protected final int shareTo;
    private ShareEntry shareEntry;
    private ShareCallback shareCallback;
    private KTVWXEventHandler.WxShareCallback wxShareCallback;

    public ShareBaseWidget(Activity activity, int shareTo) {
        this.activity = activity;
        this.shareTo = shareTo;
    }

    public void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    public void setWxShareCallback(KTVWXEventHandler.WxShareCallback callback) {
        this.wxShareCallback = callback;
    }

    protected ShareEntry getShareEntry() {
        if (shareEntry == null) {
            shareEntry = new ShareEntry(activity, shareTo);
        }
        return shareEntry;
    }

    /** 分享（initiator 是发起分享的页面） */
    public void startShare(Activity activity, Initiator initiator) {
        switch (shareTo) {
            case ShareEntry.TYPE_WEIXIN:
                shareToWeixin();
                break;
            case ShareEntry.TYPE_WEIXIN_TIMELINE:
                shareToWeixinCircle();
                break;
            case ShareEntry.TYPE_QQ:
                if (shareToQQ() && shareCallback != null) {
                    ShareError error = new ShareError();
                    error.setMessage("没有安装QQ，无法分享");
                    shareCallback.onError(error);
                }
                break;
            default:
                if (wxShareCallback != null) {
                    wxShareCallback.onFail();
                }
                break;
        }
    }

    protected abstract void shareToWeixin();

    protected abstract void shareToWeixinCircle();

    /** 返回 true 表示没能分享出去 */
    protected abstract boolean shareToQQ();
}
