package com.zaltatro.dto.sing.main;

public class KtvMainBannerEntity {
    private boolean bannerList;

    public boolean getBannerList() {
        return bannerList;
    }

}
