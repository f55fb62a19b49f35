package com.zaltatro.ktv.android.live.helper;

import android.net.Uri;

import com.zaltatro.ktv.android.share.ShareContent;

/**
 * 直播间、K歌房分享：生成分享页面的链接和分享内容。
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
}
