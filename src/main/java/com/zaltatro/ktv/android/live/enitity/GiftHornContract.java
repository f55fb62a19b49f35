/*
 * Defines the horn banner contract. Message carries the type, duration in milliseconds, room,
 * sender, receiver, gift, text and honor level a banner may show. GoldenEggMessage, DougeMessage
 * and ActivityMessage each add a type-specific getter, and View displays a Message and returns the
 * android view that shows it. ActivityHornEntity and KRoomDougeHornMsg return null or 0 for the
 * fields their type does not fill.
 */
package com.zaltatro.ktv.android.live.enitity;

import android.graphics.drawable.Drawable;

import java.util.List;

/****
 * 礼物喇叭
 */
public interface GiftHornContract {

    /***
     * 消息
     */
    interface Message {

        //可扩展的类型
        int HORN_TYPE_GIFT = 0;
        /**
         * Values returned by getHornType. KRoomDougeHornMsg returns HORN_TYPE_DOUGE and
         * ActivityHornEntity returns HORN_TYPE_ACTIVITY.
         */
        int HORN_TYPE_GOLDEN_EGG = 1;
        int HORN_TYPE_DOUGE = 2;
        int HORN_TYPE_ACTIVITY = 3;

        /***
         * 礼物喇叭类型
         * 参照HORN_XXX
         */
        int getHornType();

        /**
         * 动画时长
         * 毫秒
         */
        long getHornAnimationDuration();

        /***
         * 直播间id
         */
        long getHornRoomId();

        /***
         * 发送人id
         */
        long getHornFromUserId();

        /***
         * 发送人名称
         */
        String getHornFromUserName();

        /***
         * 发送人头像
         */
        String getHornFromUserAvatarUrl();

        /***
         * 接收人名称
         */
        String getHornToUserName();

        /*****
         * 接收人头像
         */
        String getHornToUserAvatarUrl();

        /*****
         * 接收人id
         */
        long getHornToUserId();

        /*****
         * 礼物url
         */
        String getHornGiftImageUrl();

        /****
         * 礼物数量
         */
        int getHornGiftCount();


        /*****
         * 消息文案
         */
        String getHornContent();

        /****
         * 连赠高清礼物，礼物列表
         */
        List<GiftBoxItem> getGiftBoxItemList();

        /***
         * 荣誉等级
         */
        int getRankRewardLevelId();
    }


    /***
     * 砸蛋
     */
    interface GoldenEggMessage extends Message {

        /***
         * 背景图片
         */
        Drawable getBackgroundDrawable();

        /**
         * 字体颜色
         */
        int getUserNameColor();
    }

    /***
     * 斗歌
     */
    interface DougeMessage extends Message {

        /**
         * KRoomDougeHornMsg returns itself here, so its own fields carry the payload.
         */
        KRoomDougeHornMsg getDougeHornMsg();
    }

    /***
     * 活动
     */
    interface ActivityMessage extends Message {

        /**
         * ActivityHornEntity returns itself here.
         */
        ActivityHornEntity getActivityHornEntity();
    }

    /***
     * 喇叭view
     */
    interface View {

        void reset();

        /***
         * 展示
         */
        void display(Message message);

        /***
         * 动态效果view
         */
        android.view.View getActualView();
    }
}
