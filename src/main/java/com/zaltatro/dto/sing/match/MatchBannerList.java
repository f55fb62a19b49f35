package com.zaltatro.dto.sing.match;

public class MatchBannerList {
    private boolean bannerList;

    public boolean getBannerList() {
        return bannerList;
    }

}
