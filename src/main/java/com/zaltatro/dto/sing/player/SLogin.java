/*
 * Groups a player base record, a first-time flag and a province string in plain getters and
 * setters with no checks or defaults.
 */
package com.zaltatro.dto.sing.player;

import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * @Description: 登录返回对象
 */
public class SLogin {
    private PlayerBase playerBase;
    /**
     * Accessed through isFirst and setFirst, so bean-style property tools name it first, not
     * isFirst.
     */
    private boolean isFirst;
    private String province;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
