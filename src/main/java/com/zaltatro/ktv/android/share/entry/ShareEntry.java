package com.zaltatro.ktv.android.share.entry;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.common.share.model.WeixinShare;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.share.QzoneShareHelper;
import com.zaltatro.ktv.android.share.ShareContent;

import java.io.File;

/**
 * 一个分享渠道的发送口：微信（2 好友，3 朋友圈）、QQ（4）、QQ空间（5）、微博（6），其他值走系统分享。
 * 微信、QQ、微博的开放平台 SDK 不在这个应用里（见 README 的 stand-in），发到这些渠道都告诉回调失败；
 * 系统分享把图片交给系统的分享面板。图片文件名相对 KtvConfig.shareImageDir。
 */
public class ShareEntry {
    public static final int TYPE_WEIXIN = 2;
    public static final int TYPE_WEIXIN_TIMELINE = 3;
    public static final int TYPE_QQ = 4;
    public static final int TYPE_QZONE = 5;
    public static final int TYPE_WEIBO = 6;

    private final Activity activity;
    private final int shareType;

    /** 渠道由各分享方法自己定 */
    public ShareEntry(Activity activity) {
        this(activity, 0);
    }

    public ShareEntry(Activity activity, int shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    /** 这个渠道的客户端装了没有；系统分享总可用 */
    public boolean isAvailable() {
        switch (shareType) {
            case TYPE_WEIXIN:
            case TYPE_WEIXIN_TIMELINE:
                return new WeixinShare().isWeixinInstalled();
            case TYPE_QQ:
            case TYPE_QZONE:
                return QzoneShareHelper.isAvailable();
            case TYPE_WEIBO:
                return new WeiboHelper(activity).isInstalled();
            default:
                return true;
        }
    }

    /** 图片分享到 QQ 或只到 QQ 空间：QQ 分享 SDK 不可用 */
    public void sendImage(String fileName, boolean onlyToQzone, KTVWXEventHandler.WxShareCallback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }

    /** 图片分享到微信：微信分享 SDK 不可用 */
    public void sendImageWithCallback(String fileName, ShareCallback callback) {
        fail(callback, "微信分享不可用");
    }

    /** 图片分享到微博：微博分享 SDK 不可用 */
    public void sendToWeibo(String fileName, String text, ShareCallback callback) {
        fail(callback, "微博分享不可用");
    }

    /** 链接分享到微信好友或朋友圈（timeline）：微信分享 SDK 不可用 */
    public void share(boolean timeline, String title, String content, String imageUrl, String url,
                      String icon, KTVWXEventHandler.WxShareCallback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }

    public void share(boolean timeline, ShareContent content, KTVWXEventHandler.WxShareCallback callback) {
        share(timeline, content.getTitle(), content.getContent(), content.getCoverUrl(), content.getUrl(),
                content.getCoverUrl(), callback);
    }

    /** 小程序页面分享到微信好友或朋友圈（timeline）：微信分享 SDK 不可用 */
    public void shareMiniProgram(boolean timeline, String webUrl, String title, String description, String pagePath,
                                 String thumbnail, KTVWXEventHandler.WxShareCallback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }

    /** 链接分享到 QQ：QQ 分享 SDK 不可用 */
    public void shareToQq(ShareContent content, ShareCallback callback) {
        fail(callback, "QQ分享不可用");
    }

    /** 链接分享到 QQ 空间：QQ 分享 SDK 不可用 */
    public void shareToQzone(ShareContent content, ShareCallback callback) {
        fail(callback, "QQ空间分享不可用");
    }

    /** 链接分享到微博：微博分享 SDK 不可用 */
    public void shareToWeibo(ShareContent content, ShareCallback callback) {
        fail(callback, "微博分享不可用");
    }

    /** 交给系统分享面板 */
    public void sendToOthers(String title, String fileName, String text, ShareCallback callback) {
        File file = new File(KtvConfig.shareImageDir, fileName);
        if (activity == null || !file.exists()) {
            fail(callback, "分享图片不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        if (text != null && text.length() > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(intent, title != null ? title : "分享到"));
        if (callback != null) {
            ShareSuccess success = new ShareSuccess();
            success.setCode(1);
            callback.onSuccess(success);
        }
    }

    private static void fail(ShareCallback callback, String message) {
        if (callback != null) {
            ShareError error = new ShareError();
            error.setMessage(message);
            callback.onError(error);
        }
    }
}
