package com.zaltatro.framework.share.sender;

import android.app.Activity;

import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.entry.ShareEntry;

/**
 * 分享到 QQ 空间：图片地址（可为 null）与链接交给应用的分享入口 ShareEntry.shareToQzone
 * （QQ 分享 SDK 不在应用里，发送失败，见 README）。
 */
public class QzoneShareSender extends QqShareSender {

    public QzoneShareSender(Activity activity) {
        super(activity);
    }

    public void share(String imageUrl, String url) {
        ShareContent content = new ShareContent();
        content.setImageUrl(imageUrl);
        content.setUrl(url);
        new ShareEntry(activity).shareToQzone(content, resultCallback());
    }

    @Override
    public QzoneShareSender setListMode(boolean listMode) {
        super.setListMode(listMode);
        return this;
    }

    @Override
    public void shareList(String source, ShareList list) {
        new ShareEntry(activity).shareToQzone(listContent(list), resultCallback());
    }
}
