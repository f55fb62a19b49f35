package com.zaltatro.ktv.android.events;

import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;

public class PlayStateEvent {
    public KingPkLevelConfig levelInfo;
    private boolean valid;
    public Object info;

    public PlayStateEvent() {

    }

    public PlayStateEvent(KingPkLevelConfig levelInfo) {
        this.levelInfo = levelInfo;
    }

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }

    public boolean isValid() {
        return valid || levelInfo != null;
    }

    public Object getInfo() {
        return info;
    }

    public boolean hasLevelInfo() {
        return levelInfo != null;
    }
}
