package com.zaltatro.dto.sing.nearby;

import java.util.ArrayList;

public class GetAoiInfoList {
    // The nearby areas are a list (its callers read ArrayList<TangAoiinfo>), not a boolean
    private ArrayList<TangAoiinfo> aoiInfoList;

    public ArrayList<TangAoiinfo> getAoiInfoList() {
        return aoiInfoList;
    }

}
