/*
 * Holds players waiting to PK; getPlayerList swaps a null list for a new empty one that is not
 * stored, so changes to it are lost.
 */
package com.zaltatro.dto.sing.kingpk;

import java.util.ArrayList;
import java.util.List;

public class DougeWaitPlayerList {
    private List<WaitToPkPlayerInfo> playerList;

    public List<WaitToPkPlayerInfo> getPlayerList() {
        if (playerList == null) {
            return new ArrayList<>();
        }
        return playerList;
    }

    public void setPlayerList(List<WaitToPkPlayerInfo> playerList) {
        this.playerList = playerList;
    }
}
