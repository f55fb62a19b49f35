package com.zaltatro.dto.sing.player;

import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;

public class UserLevelInfoWrapper {
    public KingPkLevelConfig levelInfo;

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }

}
