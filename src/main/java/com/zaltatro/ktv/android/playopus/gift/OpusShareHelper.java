package com.zaltatro.ktv.android.playopus.gift;

import android.text.TextUtils;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.widget.KtvShareDelegate;

/**
 * 作品分享面板的收尾：分享图用给出的（按分享尺寸取的）封面地址，没有时保留作品自己的封面，
 * 再把内容交给面板。
 */
public class OpusShareHelper {

    public static void attach(KtvShareDelegate shareDelegate, OpusBaseInfo opus, ShareContent content, String imageUrl) {
        if (shareDelegate == null || content == null) {
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            content.setImageUrl(imageUrl);
        }
        shareDelegate.setShareContent(content);
    }
}
