/*
 * One audience member of a room, exposed through the IStarAudience interface. Its role comes from
 * is_group_owner and its mic state from on_mic. getPlayerBase maps the profile onto a single
 * cached PlayerBase. updateFrom merges fields from another audience object. convertRank builds a
 * RankBean whose score is the receive value.
 */
package com.zaltatro.ktv.android.kroom.entity;

import android.text.TextUtils;

import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.scommon.PlayerBase;

public class RoomAudienceInfo implements IStarAudience {

    public int gender;
    public String img_url;
    /**
     * Starts as "" so getUserName returns an empty string rather than null until a name is set.
     */
    public String nick_name = "";
    public int is_forbidden;
    public int is_leave;
    public int on_mic;
    public int is_group_owner;
    public long user_id;
    public int f_wrank_lvid;
    public int s_ban;
    public int rich_level;
    public int star_level;
    public int is_timeout;
    public long ele_num;
    public float receive;
    public int consume;

    public KingPkLevelConfig level_info;
    public String user_str;

    private PlayerBase playerBase;

    /**
     * Creates the PlayerBase on the first call and reuses it afterwards. Every call overwrites its
     * fields with the current values, so an object returned earlier also reflects later changes.
     */
    @Override
    public PlayerBase getPlayerBase() {
        if (playerBase == null) {
            playerBase = new PlayerBase();
        }
        playerBase.setNickname(nick_name);
        playerBase.setSex(gender);
        playerBase.setHeadImg(img_url);
        playerBase.setPlayerId(user_id);
        playerBase.setLevelInfo(level_info);
        return playerBase;
    }

    /**
     * Role, mic state and user id are always copied; avatar and name are copied only when
     * non-empty, so a blank value from the other object keeps the existing one. The argument must
     * not be null.
     */
    @Override
    public void updateFrom(IStarAudience audience) {
        is_group_owner = audience.getUserRole();
        on_mic = audience.getMicState();
        if (!TextUtils.isEmpty(audience.getAvatarUrl())) {
            img_url = audience.getAvatarUrl();
        }
        if (!TextUtils.isEmpty(audience.getUserName())) {
            this.nick_name = audience.getUserName();
        }
        this.user_id = audience.getUserId();
    }

    /**
     * rank_score is the float receive turned to text, so 12.0f gives "12.0". The role value goes
     * into mic_info.is_player.
     */
    public RankBean convertRank() {
        RankBean bean = new RankBean();
        bean.nickname = this.nick_name;
        bean.key = this.user_id;
        bean.image_url = this.img_url;
        bean.rank_score = String.valueOf(this.receive);
        bean.gender = this.gender;
        if (bean.mic_info == null) {
            bean.mic_info = new RankBean.Mic_infoEntity();
        }
        bean.mic_info.is_forbidden = is_forbidden;
        bean.mic_info.is_player = is_group_owner;
        bean.user_id = String.valueOf(user_id);
        bean.is_leave = is_leave;
        bean.star_level = star_level;
        bean.rich_level = rich_level;
        bean.f_wrank_lvid = f_wrank_lvid;
        return bean;
    }

    /**
     * Values for is_group_owner; isManager compares the role against MANAGER (2).
     */
    public static final int IS_ROOMER = 1;
    public static final int MANAGER = 2;
    public static final int VIEWER = 3;

    @Override
    public boolean isManager() {
        return getUserRole() == MANAGER;
    }

    @Override
    public int getUserRole() {
        return is_group_owner;
    }

    /**
     * Any positive mic state counts as on the mic; 0 or a negative value does not.
     */
    @Override
    public boolean isOnMic() {
        return getMicState() > 0;
    }

    @Override
    public int getMicState() {
        return on_mic;
    }

    @Override
    public String getAvatarUrl() {
        return img_url;
    }

    @Override
    public String getUserName() {
        return nick_name;
    }

    @Override
    public long getUserId() {
        return user_id;
    }
}
