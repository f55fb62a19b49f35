package com.zaltatro.ktv.android.playopus.gift;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;

/**
 * Who may manage an opus on its play page (the page already checks that the viewer is its owner):
 * a loaded opus that is not entered in an activity (activity status 0). An opus in an activity
 * is managed through the activity.
 */
public class OpusRightsHelper {

    public static boolean canManage(OpusBaseInfo baseInfo) {
        return baseInfo != null && baseInfo.getActivityStatus() == 0;
    }
}
