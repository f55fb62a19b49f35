package com.zaltatro.common.userCenter.chat;

/**
 * 用户的明星 VIP 标记：VipStatus 按 uid 回答是否当前 VIP、是否关注者，好友申请列表据此显示星标。
 */
public class StarVipHelper {

    public interface VipStatus {

        boolean isCurrentVip(long uid);

        boolean isFollower(long uid);

        /** 把另一份状态并进来（列表只留第一份，后来的并入） */
        void merge(VipStatus other);
    }
}
