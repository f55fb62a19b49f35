/*
 * Opens a player's achievement page. parseParams reads the player id, the gender from the sex key,
 * and the author head and name. For a positive player id, execute fills an empty
 * KtvPlayerInfoEntity with these values and passes it as the Parcelable playerInfo to
 * ZoneAchievementFragment.
 */
package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.zone.activity.ZoneAchievementFragment;

import java.util.Map;

/**
 * 个人中心成就界面
 * 
 */
public class ZoneAchievementJump extends StringTypeJumpHandler {

    private long playerId = 0;
    private int gender;
    private String authorHead = "";
    private String authorName = "";
   
    public ZoneAchievementJump(){
        super("11");
    }
    @Override
    protected void parseParams(Map<String, String> params) {
        playerId = StringUtils.parseLong(params.get("playerId"),0);
        gender = StringUtils.parseInt(params.get("sex"),0);
        // A missing head picture or name becomes an empty string, so the entity never receives
        // null for either.
        authorHead = params.get("authorHead") != null ? params.get("authorHead") : "";
        authorName = params.get("authorName") != null ? params.get("authorName") : "";
    }

    @Override
    protected void execute() {
        // An id of 0 or below, including a missing or unparsable one, opens nothing.
        if(playerId > 0){
            Bundle mBundle = new Bundle();
            // Starts from createEmpty, so any entity field not set below keeps the value
            // createEmpty gave it.
            KtvPlayerInfoEntity mUser = KtvPlayerInfoEntity.createEmpty();
            mUser.playerId = playerId;
            mUser.headImg = authorHead;
            mUser.nickname = authorName;
            mUser.gender = gender;

            mBundle.putParcelable("playerInfo", mUser);
            FragmentLauncher.startFragment(ZoneAchievementFragment.class, mBundle);
        }
    }

}
