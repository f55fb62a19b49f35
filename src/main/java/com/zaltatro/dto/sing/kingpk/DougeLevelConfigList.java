package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class DougeLevelConfigList {
    private List levelInfoList;

    public List getLevelInfoList() {
        return levelInfoList;
    }

}
