/*
 * Douge horn message holding a subtitle, a room, a user list and timing fields. It reports
 * HORN_TYPE_DOUGE and exposes itself through getDougeHornMsg, and every other horn getter except
 * room and duration returns null or 0. isValid limits how long after creation it counts as
 * current.
 */
package com.zaltatro.ktv.android.live.enitity;

import java.util.List;

public class KRoomDougeHornMsg implements GiftHornContract.DougeMessage{

    public String subTitle;
    public int animationTime = 5; /*秒*/
    /**
     * Set when the object is created, and isValid measures the message's age from here.
     */
    public long insertTime = System.currentTimeMillis();
    public long roomId;
    public List<UserInfo> userList;
    public int showLimitSecond;
    public long kPkId;
    public int type;

    public static class UserInfo {
        public String headImg;
        public String nickName;
        public float douge_level;
        public long userId;
    }

    /**
     * Valid while the age is under showLimitSecond seconds. With 10, an age of 9,999 ms is valid
     * and 10,000 ms is not. With 0, no age of zero or more passes.
     */
    public boolean isValid() {
        long current = System.currentTimeMillis();
        long diffTime =  current - insertTime;
        return diffTime < showLimitSecond * 1000;
    }

    @Override
    public long getHornRoomId() {
        return roomId;
    }

    @Override
    public long getHornAnimationDuration() {
        // Converts animationTime from seconds to milliseconds: the default 5 gives 5000.
        return animationTime * 1000;
    }

    @Override
    public long getHornFromUserId() {
        return 0;
    }

    @Override
    public String getHornFromUserName() {
        return null;
    }

    @Override
    public String getHornFromUserAvatarUrl() {
        return null;
    }

    @Override
    public KRoomDougeHornMsg getDougeHornMsg() {
        return this;
    }

    @Override
    public String getHornToUserName() {
        return null;
    }

    @Override
    public String getHornToUserAvatarUrl() {
        return null;
    }

    @Override
    public long getHornToUserId() {
        return 0;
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
    public int getHornType() {
        return HORN_TYPE_DOUGE;
    }

    @Override
    public List<GiftBoxItem> getGiftBoxItemList() {
        return null;
    }

    @Override
    public String getHornContent() {
        return null;
    }

    @Override
    public int getRankRewardLevelId() {
        return 0;
    }
}
