/*
 * Invite sender data parsed from JSON, convertible to a PlayerBase and checked against the current
 * user.
 */
package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.device.GlobalUser;

public class StarDougeInviteInfo {

    public int user_id;
    public int gender;
    public String avatar_url;
    public String nick_name;
    public int from_user_wealth_id;
    public int f_wrank_lvid;
    public int user_type;

    /**
     * Copies id, avatar, gender and nickname; wealth, rank and user_type are left out.
     */
    public PlayerBase getPlayerBase() {
        PlayerBase playerBase = new PlayerBase();
        playerBase.setPlayerId(user_id);
        playerBase.setHeadImg(avatar_url);
        playerBase.setSex(gender);
        playerBase.setNickname(nick_name);

        return playerBase;
    }

    /**
     * True when user_id equals GlobalUser.getUserId().
     */
    public boolean isSelf() {
        return user_id == GlobalUser.getUserId();
    }
}
