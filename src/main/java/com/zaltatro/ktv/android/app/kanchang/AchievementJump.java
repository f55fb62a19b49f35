/*
 * Handles kanchangid 2018 by opening ZoneAchievementFragment for the player named in the map. The
 * player id, avatar, nickname and gender are passed as a KtvPlayerInfoEntity parcel under
 * "playerInfo".
 */
package com.zaltatro.ktv.android.app.kanchang;

import android.os.Bundle;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.IdJumpHandler;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.zone.activity.ZoneAchievementFragment;

import java.util.Map;

/**
 * 跳转成就页
 */
public class AchievementJump extends IdJumpHandler {
    private long kanchangParams = 0;//生产者ID
    private String authorHead = "";//头像地址
    private String authorName = "";//用户昵称
    private int sex = 0;//性别

    public AchievementJump() {
        super(2018);
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        // All four fields are overwritten on every parse, so nothing carries over from an earlier
        // jump; the id uses 0L as its parse default.
        kanchangParams = StringUtils.parseLong(params.get("kanchangparams"), 0L);
        sex = StringUtils.parseInt(params.get("sex"), 0);
        authorHead = params.get("authorHead");
        authorName = params.get("authorName");
    }

    @Override
    protected void execute() {
        // A non-positive id, including that default, skips the jump without any message.
        if (kanchangParams > 0) {
            KtvPlayerInfoEntity playerInfo = new KtvPlayerInfoEntity();
            playerInfo.playerId = kanchangParams;
            playerInfo.headImg = authorHead;
            playerInfo.nickname = authorName;
            playerInfo.gender = sex;
            Bundle bundle = new Bundle();
            bundle.putParcelable("playerInfo", playerInfo);
            FragmentLauncher.startFragment(ZoneAchievementFragment.class, bundle);
        }
    }
}
