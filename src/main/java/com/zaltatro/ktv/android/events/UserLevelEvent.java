package com.zaltatro.ktv.android.events;

import com.zaltatro.dto.sing.player.UserLevelInfo;

/**
 * 当前用户的等级信息更新: levelInfo 为新的等级信息, 为空时事件无效.
 */
public class UserLevelEvent {

    public final UserLevelInfo levelInfo;

    public UserLevelEvent(UserLevelInfo levelInfo) {
        this.levelInfo = levelInfo;
    }

    public boolean isValid() {
        return levelInfo != null;
    }
}
