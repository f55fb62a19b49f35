package com.zaltatro.common.msgcenter.helper;

import com.zaltatro.common.environment.UserEnvironment;

/**
 * Keeps the signed-in user's VIP and music package types where the rest of the app reads them.
 */
public class PartyPlayer {

    public static void updateVipState(int vipType, int musicType, boolean notify) {
        UserEnvironment.setVipType(vipType);
        UserEnvironment.setMusicType(musicType);
    }
}
