package com.zaltatro.android.splash.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏查询的结果：下发的闪屏，和要丢弃的本地闪屏id
 */
public class SplashInfo {

    private List<SplashData> adList = new ArrayList<>();
    private List<Integer> discardIds = new ArrayList<>();

    public void setAdList(List<SplashData> adList) {
        this.adList = adList;
    }

    public void setDiscardIds(List<Integer> discardIds) {
        this.discardIds = discardIds;
    }
}
