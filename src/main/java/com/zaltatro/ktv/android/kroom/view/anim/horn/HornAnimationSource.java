package com.zaltatro.ktv.android.kroom.view.anim.horn;

/**
 * 公告与绘制单元的公共规则。
 */
public interface HornAnimationSource {
    /** 动画数据。存放动画公用数据 */
    interface HornAnimationData {
        /** 动画持续时间 */
        long getHornAnimationDuration();

        /** 排行奖励等级Id */
        int getRankRewardLevelId();

        /** 公告发送内容 */
        String getHornContent();

        /** 发送者头像地址 */
        String getHornFromUserAvatarUrl();

        /** 发送者Id */
        long getHornFromUserId();

        /** 发送者名字 */
        String getHornFromUserName();
    }
}
