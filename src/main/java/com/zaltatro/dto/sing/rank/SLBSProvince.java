package com.zaltatro.dto.sing.rank;

import java.util.List;

public class SLBSProvince {
    private List<LBSProvince> provinceList;
    private int cityVersion;

    public List<LBSProvince> getProvinceList() {
        return provinceList;
    }

    public int getCityVersion() {
        return cityVersion;
    }

}
