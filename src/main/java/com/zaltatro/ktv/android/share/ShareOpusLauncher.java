package com.zaltatro.ktv.android.share;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.dto.sing.opus.SShareOpus;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.share.widget.KtvShareDelegate;

import java.util.List;

/**
 * 作品上传完成页的分享：格子里的分享渠道与作品分享框相同，选中渠道后把作品（歌名、收听链接、封面）
 * 直接分享到该渠道。prepare 先给作品参数（coverImgUrl、coverChangeUrl）。
 */
public class ShareOpusLauncher {

    public interface Listener {
        void onError();

        void onShared(SShareOpus sShareOpus);

        void onCancel();
    }

    /** 作品分享框：只借用它的渠道列表和按渠道分享 */
    private static class OpusShareDelegate extends KtvShareDelegate {

        OpusShareDelegate(Activity activity) {
            super(activity, 1, 21, null);
        }

        List<ShareItem> items() {
            return getShareItems();
        }

        void shareTo(int channel) {
            shareToChannel(channel, null);
        }
    }

    private final Listener listener;
    private final OpusShareDelegate shareDelegate;
    private Bundle args;

    public ShareOpusLauncher(Activity activity, Fragment fragment, Listener listener) {
        this.listener = listener;
        this.shareDelegate = new OpusShareDelegate(activity);
    }

    /** 分享格子的渠道 */
    public List<ShareItem> getShareItems() {
        return shareDelegate.items();
    }

    public void prepare(Bundle args) {
        this.args = args;
    }

    /**
     * 把作品分享到 shareType 渠道；withTip 为 false 时不显示分享提示。shared 不为空时作品已分享过，直接回调 onShared。
     */
    public void share(Activity activity, String songName, long opusId, boolean withTip, int shareType, SShareOpus shared) {
        if (shared != null) {
            if (listener != null) {
                listener.onShared(shared);
            }
            return;
        }
        if (opusId <= 0) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        String url = KtvConfig.webUrl + "/web/cdn/opus/listen?opusId=" + opusId;
        ShareContent content = new ShareContent();
        content.setTitle(songName);
        content.setContent("我唱了一首《" + songName + "》，快来听听吧");
        content.setUrl(url);
        content.setWebpageUrl(url);
        String cover = args == null ? "" : args.getString("coverChangeUrl", args.getString("coverImgUrl", ""));
        if (!TextUtils.isEmpty(cover)) {
            content.setImage(ImageUrlUtils.getImageUrl(cover));
        }
        shareDelegate.setNoTip(!withTip);
        shareDelegate.setShareContent(content);
        shareDelegate.shareTo(shareType);
    }
}
