package com.zaltatro.android.app.eq.fragment.multiroom;

/**
 * 分享派对用的参数
 */
public class ShareParams {

    /** 分享人（id、名字、头像）与派对号；isOwner 为分享人是 DJ */
    public static class Info {
        public final long userId;
        public final String userName;
        public final String avatar;
        public final String partyNumber;
        public final boolean isOwner;

        public Info(long userId, String userName, String avatar, String partyNumber, boolean isOwner) {
            this.userId = userId;
            this.userName = userName;
            this.avatar = avatar;
            this.partyNumber = partyNumber;
            this.isOwner = isOwner;
        }
    }
}
