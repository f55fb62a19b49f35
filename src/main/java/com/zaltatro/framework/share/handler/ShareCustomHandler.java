/*
 * Shares a generic ShareContent to each channel using the channel string fixed at construction,
 * then returns whatever the base handler's matching share method returns. The Weibo path has two
 * branches. With multi-image enabled, a web callback present and SDK support, it hands control
 * back to the page through a JavaScript call and closes the dialog. Otherwise it posts the content
 * text and URL through the Weibo sender.
 */
package com.zaltatro.framework.share.handler;

import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.web.WebCallback;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.ktv.android.share.ShareContent;
import com.sina.weibo.sdk.WbSdk;

/**
 * Generic share class
 */
public class ShareCustomHandler<T extends ShareContent> extends BaseShareHandler<ShareContent> {

    private String channel = "";

    public ShareCustomHandler(ShareContent content, String channel, boolean multiImage, WebCallback callback) {
        super(content);
        this.channel = channel;
        this.webCallback = callback;
        this.multiImage = multiImage;
    }

    @Override
    public boolean shareToWeibo(ShareItem item) {
        if (multiImage && webCallback != null && WbSdk.supportMultiImage(activity)) {
            webCallback.loadUrl("javascript:multiCallBack('weibo')");
            dialog.dismiss();
        } else {
            // The text is content and URL joined by one space; content "Hi" with URL "u" sends "Hi
            // u".
            getWeiboShareSender().shareText(channel, content.getContent() + " " + content.getUrl());
        }
        return super.shareToWeibo(item);
    }

    @Override
    public boolean shareToQq(ShareItem item) {
        getQqShareSender().share(channel);
        return super.shareToQq(item);
    }

    @Override
    public boolean shareToQzone(ShareItem item) {
        getQzoneShareSender().share(null, channel);
        return super.shareToQzone(item);
    }

    @Override
    protected boolean shareToWeixin(ShareItem b_, boolean timeline) {
        getWxShareSender().shareText(channel, getContext(), null, null, !timeline);
        return super.shareToWeixin(b_, timeline);
    }

    @Override
    public boolean shareToOther(ShareItem item) {
        ShareUtils.shareCustom(activity, content.getTitle(), content.getContent(), channel, content.getUrl(), false);
        return super.shareToOther(item);
    }

}
