/*
 * Holds a player's post-match bounty figures as strings: top rank, total wins, total coins and a
 * recent singer's name. Each getter returns an empty string in place of null, so a missing field
 * reads as blank instead of null.
 */
package com.zaltatro.dto.sing.kingpk;

/**
 * 功能：赛后选手个人赏金赛数据
 **/

public class KingsBountyResultInfo {

    private String topRank;
    private String totalWin;
    private String totalCoin;
    private String recentlySingerName;

    public String getTopRank() {
        return topRank == null ? "" : topRank;
    }

    public void setTopRank(String topRank) {
        this.topRank = topRank;
    }

    public String getTotalWin() {
        return totalWin == null ? "" : totalWin;
    }

    public void setTotalWin(String totalWin) {
        this.totalWin = totalWin;
    }

    public String getTotalCoin() {
        return totalCoin == null ? "" : totalCoin;
    }

    public void setTotalCoin(String totalCoin) {
        this.totalCoin = totalCoin;
    }

    public String getRecentlySingerName() {
        return recentlySingerName == null ? "" : recentlySingerName;
    }

    public void setRecentlySingerName(String recentlySingerName) {
        this.recentlySingerName = recentlySingerName;
    }
}
