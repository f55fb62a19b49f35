package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class KingPkRankDetailList {
    private int type;
    private List<KingPkRankDetail> rankDetail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<KingPkRankDetail> getRankDetail() {
        return rankDetail;
    }

}
