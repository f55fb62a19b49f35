package com.zaltatro.dto.sing.match;

import com.zaltatro.dto.sing.main.KtvMainBanner;

import java.util.List;

public class MatchBannerList {
    private List<KtvMainBanner> bannerList;

    public List<KtvMainBanner> getBannerList() {
        return bannerList;
    }

}
