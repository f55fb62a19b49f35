package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class DougeLevelConfigList {
    private List<KingPkLevelConfig> levelInfoList;

    public List<KingPkLevelConfig> getLevelInfoList() {
        return levelInfoList;
    }

}
