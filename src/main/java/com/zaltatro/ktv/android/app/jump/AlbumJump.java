package com.zaltatro.ktv.android.app.jump;

import android.os.Bundle;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.zone.activity.ZoneHomeAlbumFragment;

import java.util.Map;

/**
 * 用户的相册（type 4）：playerid
 */
public class AlbumJump extends StringTypeJumpHandler {

    private long playerId;

    public AlbumJump() {
        super("4");
    }

    @Override
    protected void parseParams(Map<String, String> params) {
        playerId = StringUtils.parseLong(params.get("playerid"), 0);
    }

    @Override
    protected void execute() {
        if (playerId <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("zone_player_id", playerId);
        FragmentLauncher.startFragment(ZoneHomeAlbumFragment.class, bundle);
    }
}
