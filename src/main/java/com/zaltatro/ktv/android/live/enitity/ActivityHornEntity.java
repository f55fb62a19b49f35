/*
 * Holds one activity broadcast as public fields (content segments, background colors, display
 * seconds, click action and type) and exposes it as a GiftHornContract.ActivityMessage.
 * getHornType reports HORN_TYPE_ACTIVITY and the duration comes from broadcast_time. The other
 * generic horn getters return null or 0, so a view reads the fields through getActivityHornEntity,
 * which returns this object.
 */
package com.zaltatro.ktv.android.live.enitity;

import android.text.TextUtils;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

/****
 * 活动播报
 */
public class ActivityHornEntity implements GiftHornContract.ActivityMessage {

    /**
     * Converts broadcast_time from seconds to the milliseconds the contract expects, e.g. 5
     * becomes 5000. The 1000L keeps the multiplication in long arithmetic.
     */
    @Override
    public long getHornAnimationDuration() {
        return broadcast_time * 1000L;
    }

    @Override
    public ActivityHornEntity getActivityHornEntity() {
        return this;
    }

    /******
     * 播报内容
     */
    public List<MessageBean> message;

    /****
     * 背景色彩
     */
    public List<String> bg_color;

    /*****
     * 播报时长，单位：秒
     */
    public int broadcast_time;

    /***
     * 点击事件
     */
    public ClickEventBean click_event;

    /***
     * 消息类型
     */
    public int msg_type;

    /**
     * One segment of the broadcast. type is meant to hold one of the TYPE_ constants below.
     */
    public static class MessageBean {
        public static final int TYPE_USER = 0;
        public static final int TYPE_TEXT = 1;
        public static final int TYPE_IMAGE = 2;
        public static final int TYPE_GIFT = 3;

        public int type;
        public int index;
        public ContentBean content;

        public static class ContentBean {
            private long user_id;
            private String nick_name;
            private String img_url;
            private String text;
            private int gift_id;
            private String gift_name;
            private String gift_url;
            private int gift_type;
            private int gift_cnt;

            public long getUser_id() {
                return user_id;
            }

            public void setUser_id(long user_id) {
                this.user_id = user_id;
            }

            /**
             * Each string getter in this class returns "" instead of null or an empty value, so
             * callers get a usable string without a null check.
             */
            public String getNick_name() {
                return !TextUtils.isEmpty(nick_name) ? nick_name : "";
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getImg_url() {
                return !TextUtils.isEmpty(img_url) ? img_url : "";
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getText() {
                return !TextUtils.isEmpty(text) ? text : "";
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getGift_id() {
                return gift_id;
            }

            public void setGift_id(int gift_id) {
                this.gift_id = gift_id;
            }

            public String getGift_name() {
                return !TextUtils.isEmpty(gift_name) ? gift_name : "";
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
            }

            public String getGift_url() {
                return !TextUtils.isEmpty(gift_url) ? gift_url : "";
            }

            public void setGift_url(String gift_url) {
                this.gift_url = gift_url;
            }

            public int getGift_type() {
                return gift_type;
            }

            public void setGift_type(int gift_type) {
                this.gift_type = gift_type;
            }

            public int getGift_cnt() {
                return gift_cnt;
            }

            public void setGift_cnt(int gift_cnt) {
                this.gift_cnt = gift_cnt;
            }

            /**
             * Builds a new PlayerBase from the nickname, avatar and user id, with "" where a
             * string is missing. The cast narrows the long id to int.
             */
            public PlayerBase getPlayerBase() {
                PlayerBase base = new PlayerBase();
                base.setNickname(getNick_name());
                base.setPlayerId((int) getUser_id());
                base.setHeadImg(getImg_url());
                return base;
            }
        }
    }

    /**
     * Click action of the broadcast. click_type is meant to hold one of the TYPE_ constants.
     */
    public static class ClickEventBean {
        public static final int TYPE_URL = 1; /*h5页*/
        public static final int TYPE_K_ROOM = 2; /*k房跳转*/
        public static final int TYPE_GIFT_PANEL = 3; /*送礼面板*/

        public int click_type;

        public String link_url;
        public long room_id;
    }

    /**
     * The text, gift, room and user getters from here on return null or 0.
     */
    @Override
    public String getHornContent() {
        return null;
    }

    @Override
    public List<GiftBoxItem> getGiftBoxItemList() {
        return null;
    }

    @Override
    public String getHornGiftImageUrl() {
        return null;
    }

    @Override
    public int getHornGiftCount() {
        return 0;
    }

    @Override
    public String getHornFromUserName() {
        return null;
    }

    @Override
    public int getHornType() {
        return HORN_TYPE_ACTIVITY;
    }

    @Override
    public long getHornRoomId() {
        return 0;
    }

    @Override
    public String getHornFromUserAvatarUrl() {
        return null;
    }

    @Override
    public String getHornToUserAvatarUrl() {
        return null;
    }

    @Override
    public long getHornFromUserId() {
        return 0;
    }

    @Override
    public long getHornToUserId() {
        return 0;
    }

    @Override
    public String getHornToUserName() {
        return null;
    }


    @Override
    public int getRankRewardLevelId() {
        return 0;
    }
}
