/*
 * Holds the singer data shown in the success view when rooms are created in batches: id, name,
 * images, rule text, rank, count and sign status. Its string getters never return null, while its
 * int fields read 0 until they are set.
 */
package com.zaltatro.ktv.android.kroom.entity;

/**
 * 创建分批次创建房间successView的房间信息展示
 */
public class ChatRoomEleInfo {

    /**
     * Set via setSingerId and read back unchanged. No range is checked.
     */
    private int singerId;

    private String singerName;

    private String ruleContent;

    private String singerImg;

    private int rank;

    private int num;

    private String singerHeadImg;

    /**
     * signStatus is stored as given. This class attaches no meaning to its values.
     */
    private int signStatus;

    /**
     * num and rank are plain counters with no bounds check, so negative values pass straight
     * through.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public int getSingerId() {
        return singerId;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    /**
     * Returns "" when singerName is null, so text views and string joins never see null.
     * getSingerImg, getRuleContent and getSingerHeadImg follow the same rule for their fields.
     */
    public String getSingerName() {
        if (singerName == null) {
            return "";
        }
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    /**
     * An empty string here means no image address was set. Callers that load images should expect
     * "" rather than null.
     */
    public String getSingerImg() {
        if (singerImg == null) {
            return "";
        }
        return singerImg;
    }

    public void setSingerImg(String singerImg) {
        this.singerImg = singerImg;
    }

    public String getRuleContent() {
        if (ruleContent == null) {
            return "";
        }
        return ruleContent;
    }

    public void setRuleContent(String ruleContent) {
        this.ruleContent = ruleContent;
    }

    /**
     * The head image has its own field, separate from singerImg. Each one falls back to "" on its
     * own.
     */
    public String getSingerHeadImg() {
        if (singerHeadImg == null) {
            return "";
        }
        return singerHeadImg;
    }

    public void setSingerHeadImg(String singerHeadImg) {
        this.singerHeadImg = singerHeadImg;
    }
}
