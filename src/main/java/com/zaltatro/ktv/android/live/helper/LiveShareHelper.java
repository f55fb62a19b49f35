package com.zaltatro.ktv.android.live.helper;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.common.base.OptionDialog;
import com.zaltatro.common.base.dialog.OptionClickListener;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCallback;
import com.zaltatro.common.share.model.ShareCancel;
import com.zaltatro.common.share.model.ShareError;
import com.zaltatro.common.share.model.ShareSuccess;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.entry.KTVWXEventHandler;
import com.zaltatro.ktv.android.share.widget.ShareChannelDialog;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 直播间、K歌房分享：生成分享页面的链接和分享内容，发到选的渠道（渠道编号同 ShareChannelDialog：
 * 2 微信好友、3 朋友圈、4 QQ、5 QQ空间、6 微博，其他走系统分享）。
 */
public class LiveShareHelper {

    private static final String LIVE_SHARE_PAGE = "https://share.example/sing7/static/staticPub/mobile/live-room/views/index.html";
    private static final String KROOM_SHARE_PAGE = "https://share.example/sing7/static/staticPub/mobile/k-room/views/index.html";

    /**
     * Link to a live room of the anchor.
     */
    public static String buildShareUrl(long roomId, long anchorId) {
        return LIVE_SHARE_PAGE + "?roomid=" + roomId + "&anchorid=" + anchorId;
    }

    /**
     * Link to a K room, carrying the sharing user so the page can show who invited.
     */
    public static String buildShareUrl(long roomId, long ownerId, long userId, String nickname, String iconUrl,
                                       int bizType, int isChatRoom) {
        return KROOM_SHARE_PAGE + "?roomid=" + roomId
                + "&ownerid=" + ownerId
                + "&playerid=" + userId
                + "&nickname=" + Uri.encode(nickname == null ? "" : nickname)
                + "&icon=" + Uri.encode(iconUrl == null ? "" : iconUrl)
                + "&biztype=" + bizType
                + "&chatroom=" + isChatRoom;
    }

    public static ShareContent buildShareContent(String url, String title, String nickname, String content, String imageUrl) {
        ShareContent shareContent = new ShareContent();
        shareContent.setUrl(url);
        shareContent.setWebpageUrl(url);
        shareContent.setTitle(title);
        shareContent.setContent(content);
        shareContent.setSignature(nickname);
        shareContent.setPicUrl(imageUrl);
        return shareContent;
    }

    /** 分享渠道面板里的渠道，按面板的顺序 */
    private static final int[] SHARE_WAYS = {2, 3, 4, 5, 6, 0};
    private static final String[] SHARE_WAY_NAMES = {"微信好友", "朋友圈", "QQ好友", "QQ空间", "微博", "更多"};

    /** 开播时选好的渠道直接分享；source 是统计来源 */
    public static void autoShare(ShareContent content, Activity activity, Initiator initiator, int shareWay, int source) {
        UmsAgent.onEventValue(activity, "ktv_live_share", String.valueOf(source));
        ShareChannelDialog dialog = new ShareChannelDialog(activity, shareWay);
        dialog.setShareContent(content);
        ShareResult result = new ShareResult(activity);
        dialog.setShareCallback(result);
        dialog.setWxShareCallback(result);
        dialog.showShare(activity, initiator);
    }

    /** Shows what the channel answers, as the opus page's share does (WeChat on its own callback). */
    private static class ShareResult implements ShareCallback, KTVWXEventHandler.WxShareCallback {
        private final Activity activity;

        ShareResult(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            ToastUtils.show(activity, R.string.ktv_share_success);
        }

        @Override
        public void onCancel() {
            ToastUtils.show(activity, R.string.ktv_share_cancel);
        }

        @Override
        public void onFail() {
            ToastUtils.show(activity, R.string.ktv_share_fail);
        }

        @Override
        public void onSuccess(ShareSuccess success) {
            onSuccess();
        }

        @Override
        public void onError(ShareError error) {
            if (error == null || TextUtils.isEmpty(error.getMessage())) {
                onFail();
            } else {
                ToastUtils.show(activity, error.getMessage());
            }
        }

        @Override
        public void onCancel(ShareCancel cancel) {
            onCancel();
        }
    }

    /** 选一个渠道再分享 */
    public static void share(final ShareContent content, final Activity activity, final Initiator initiator, final int source) {
        OptionDialog dialog = new OptionDialog(activity);
        dialog.setNoticeMessage("分享到");
        for (String name : SHARE_WAY_NAMES) {
            dialog.addOption(false, name);
        }
        dialog.setOptionClickListener(new OptionClickListener() {
            @Override
            public void onOptionClick(int position) {
                autoShare(content, activity, initiator, SHARE_WAYS[position], source);
            }

            @Override
            public void onNegativeClick() {
            }
        });
        dialog.show();
    }
}
