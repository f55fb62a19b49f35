/*
 * Pairs a ranking list with the current player's own row and a list-wide "show" flag that
 * applyShowKB2PlayerList copies onto the list rows.
 */
package com.zaltatro.dto.sing.rank;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WealthStageRankingData {

	ArrayList<UserRankingInfo> playerWealthList;

	UserRankingInfo myWealth;
	/**
	 * 是否显示真实财力值
	 */
	@SerializedName("show")
	public int showKB;
	
	public void setPlayerWealthList(ArrayList<UserRankingInfo> playerWealthList)
	{
		this.playerWealthList = playerWealthList;
	}

	public void setMyWealth(UserRankingInfo myWealth)
	{
		this.myWealth = myWealth;
	}

	public ArrayList<UserRankingInfo> getPlayerWealthList()
	{
		return playerWealthList;
	}

	public UserRankingInfo getMyWealth()
	{
		return myWealth;
	}

    /**
     * showKB == 1 sets each row's showTotalKB to true; any other value, including the default 0,
     * sets it false. Null data, a null list and null rows are skipped, and myWealth is left
     * untouched.
     */
    public static void applyShowKB2PlayerList(WealthStageRankingData data) {
        if (data == null || data.playerWealthList == null) {
            return;
        }
        for (UserRankingInfo info : data.playerWealthList) {
            if (info == null) {
                continue;
            }
            info.setShowTotalKB(data.showKB == 1);
        }
    }

}
