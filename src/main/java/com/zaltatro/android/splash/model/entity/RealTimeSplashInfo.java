package com.zaltatro.android.splash.model.entity;

/**
 * 实时闪屏的查询结果：服务选中的本地闪屏id（least_id），或新下发的闪屏（ads的第一条）
 */
public class RealTimeSplashInfo {

    private int leastId;
    private SplashData ad;

    public void setLeastId(int leastId) {
        this.leastId = leastId;
    }

    public int getSplashId() {
        return leastId;
    }

    public void setAd(SplashData ad) {
        this.ad = ad;
    }

    public SplashData getSplash() {
        return ad;
    }
}
