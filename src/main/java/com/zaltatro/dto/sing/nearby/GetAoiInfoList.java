package com.zaltatro.dto.sing.nearby;

public class GetAoiInfoList {
    private boolean aoiInfoList;

    public boolean getAoiInfoList() {
        return aoiInfoList;
    }

}
