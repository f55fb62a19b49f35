package com.zaltatro.framework.share.weibo;

import android.app.Activity;

import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.entry.ShareEntry;

/**
 * 把网页的内容分享到微博：组成分享内容交给应用的分享入口（ShareEntry.shareToWeibo；微博 SDK 不在应用里，见 README）。
 */
public class WeiboShareHelper {
    private final Activity activity;

    public WeiboShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(Activity host, String content, String linkUrl, String title, String imageUrl) {
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(title);
        shareContent.setContent(content);
        shareContent.setUrl(linkUrl);
        shareContent.setImageUrl(imageUrl);
        new ShareEntry(host != null ? host : activity).shareToWeibo(shareContent, null);
    }

    /** 分享一段文字（title 作标题） */
    public void shareText(String title, String text) {
        share(activity, text, null, title, null);
    }

    /** 链接分享也由这个类发送 */
    public WeiboShareHelper getLinkSharer() {
        return this;
    }

    /** 分享一个链接和它的文字 */
    public void share(String url, String text) {
        share(activity, text, url, null, null);
    }
}
