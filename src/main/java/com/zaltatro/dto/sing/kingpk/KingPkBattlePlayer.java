/*
 * Groups one battle participant's base player data, game role and level configuration into a
 * mutable holder with plain accessors and no serialization.
 */
package com.zaltatro.dto.sing.kingpk;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class KingPkBattlePlayer {

    private PlayerBase playerBase;
    // 游戏角色
    private KingPkPlayerRole playerRole;
    /**
     * Stays null until setLevelInfo is called, because nothing here gives it a default.
     */
    private KingPkLevelConfig levelInfo;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public KingPkPlayerRole getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(KingPkPlayerRole playerRole) {
        this.playerRole = playerRole;
    }

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(KingPkLevelConfig levelInfo) {
        this.levelInfo = levelInfo;
    }
}
