package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class DougeMasonryRecommendList {
    private boolean list;
    private List ids;

    public boolean getList() {
        return list;
    }

    public List getIds() {
        return ids;
    }

}
