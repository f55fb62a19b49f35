package com.zaltatro.ktv.android.playopus.gift;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;

/**
 * 作品播放页的合唱规则。
 */
public class ChorusHelper {

    /** 作者允许合唱（allowChorusType 不为 0）的作品，作者可以邀请好友来合唱。 */
    public static boolean canInviteChorus(OpusBaseInfo info) {
        return info != null && info.getAllowChorusType() != 0;
    }
}
