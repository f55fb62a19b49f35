/*
 * One spending ranking entry for a room, with two ways to turn it into a RankBean row.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class RoomRichInfo {

    public String img_url;
    public int f_wrank_lvid;
    public String nick_name;
    public int gender;
    public String user_str;
    public long user_id;
    public String consume;
    public int rich_level;
    public int star_level;
    public String val;

    /**
     * Uses consume as the score text and sets the user id both as key and as a string. mic_info
     * stays null.
     */
    public RankBean convertRank() {
        RankBean bean = new RankBean();
        bean.nickname = this.nick_name;
        bean.key = this.user_id;
        bean.image_url = this.img_url;
        bean.rank_score = this.consume;
        bean.user_id = String.valueOf(this.user_id);
        bean.gender = this.gender;
        bean.rich_level = rich_level;
        bean.star_level = star_level;
        bean.f_wrank_lvid = f_wrank_lvid;
        return bean;
    }

    /**
     * Builds the same bean as convertRank, then replaces the score text with val and sets whether
     * the score is shown.
     */
    public RankBean convertRankV2(boolean showScore) {
        RankBean bean = convertRank();
        bean.rank_score = this.val;
        bean.setShowRankScore(showScore);
        return bean;
    }
}
