package com.zaltatro.framework.share.link;

import android.text.TextUtils;

/**
 * 歌单分享链接。checkShareLimit 判断自建歌单能否分享：1 可以；没有全局 id 的歌单还没上传到服务器，
 * 没有可分享的链接，为 0。
 */
public class ShareLinkGenerator {

    public int checkShareLimit(String globalId, int specialId, long userId, int listType, int now) {
        return TextUtils.isEmpty(globalId) ? 0 : 1;
    }

    /** 一个分享链接：code 0 为取到了 url，2 为不能分享，1、3 为网络问题 */
    public static class ShareLink {
        public int code;
        public String url;
    }
}
