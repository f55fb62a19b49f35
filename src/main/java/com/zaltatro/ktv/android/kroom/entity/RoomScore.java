/*
 * One ranking entry by sss_cnt, convertible to a RankBean row.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class RoomScore {
    public String avatar_url;
    public int f_wrank_lvid;
    public String nickname;
    public int gender;
    public long user_id;
    public int sss_cnt;

    /**
     * The score text is sss_cnt as a decimal string, so 3 gives "3". The rich and star levels are
     * not set and stay 0.
     */
    public RankBean convertRank() {
        RankBean bean = new RankBean();
        bean.nickname = this.nickname;
        bean.key = this.user_id;
        bean.image_url = this.avatar_url;
        bean.rank_score = String.valueOf(this.sss_cnt);
        bean.user_id = String.valueOf(this.user_id);
        bean.gender = this.gender;
        bean.f_wrank_lvid = f_wrank_lvid;
        return bean;
    }
}
