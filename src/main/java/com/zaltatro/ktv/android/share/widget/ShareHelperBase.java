package com.zaltatro.ktv.android.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.share.entry.ShareEntry;

/**
 * 按分享渠道分派的分享助手：share 按构造时的渠道调子类的 onWechatShare / onQqShare / onQzoneShare /
 * onWeiboShare / onOthersShare，子类用 getShareEntry 发出去。
 */
public abstract class ShareHelperBase {
    protected final Activity activity;
    protected final int shareType;
    private ShareEntry shareEntry;
    private ShareCallback shareCallback;
    private KTVWXEventHandler.WxShareCallback wxShareCallback;

    public ShareHelperBase(Activity activity, int shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    public void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    public void setWxShareCallback(KTVWXEventHandler.WxShareCallback callback) {
        this.wxShareCallback = callback;
    }

    protected ShareEntry getShareEntry() {
        if (shareEntry == null) {
            shareEntry = new ShareEntry(activity, shareType);
        }
        return shareEntry;
    }

    /** 分享（initiator 是发起分享的页面） */
    public void share(Activity activity, Initiator initiator) {
        switch (shareType) {
            case ShareEntry.TYPE_WEIXIN:
            case ShareEntry.TYPE_WEIXIN_TIMELINE:
                onWechatShare();
                break;
            case ShareEntry.TYPE_QQ:
                onQqShare();
                break;
            case ShareEntry.TYPE_QZONE:
                onQzoneShare();
                break;
            case ShareEntry.TYPE_WEIBO:
                onWeiboShare();
                break;
            default:
                onOthersShare();
                break;
        }
    }

    protected abstract void onQqShare();

    protected abstract void onQzoneShare();

    /** 返回 true 表示已自行处理（没有发出去） */
    protected abstract boolean onOthersShare();

    protected abstract boolean onWechatShare();

    protected abstract boolean onWeiboShare();

    /** 微博客户端回到应用时的结果 */
    protected void onWeiboResult(Intent data, WbShareCallback listener) {
    }

    /** 系统分享等 startActivityForResult 的结果 */
    protected void onShareResult(int requestCode, int resultCode, Intent data) {
    }
}
