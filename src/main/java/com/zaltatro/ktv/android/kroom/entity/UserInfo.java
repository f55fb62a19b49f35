package com.zaltatro.ktv.android.kroom.entity;

import java.util.List;

/**
 * 一页好友列表（邀请好友进房、回音好友等页面使用）与好友总数。
 */
public class UserInfo {

    private int total;
    private List<Lists> lists;

    public int getTotal() {
        return total;
    }

    public List<Lists> getLists() {
        return lists;
    }

    /**
     * A friend as a row of the rank list: id, nickname, avatar and gender.
     */
    public static RankBean convert2Rank(Lists user) {
        RankBean bean = new RankBean();
        bean.user_id = String.valueOf(user.getUserid());
        bean.key = user.getUserid();
        bean.nickname = user.getNickname();
        bean.image_url = user.getPic();
        bean.gender = user.getGender();
        return bean;
    }

    /**
     * 一个好友；invite表示已经邀请过。
     */
    public static class Lists {
        private long userid;
        private String nickname;
        private String pic;
        private int gender;
        private boolean invite;

        public long getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPic() {
            return pic;
        }

        public int getGender() {
            return gender;
        }

        public boolean isInvite() {
            return invite;
        }

        public void setInvite(boolean invite) {
            this.invite = invite;
        }
    }
}
