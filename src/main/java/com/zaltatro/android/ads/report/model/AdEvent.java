package com.zaltatro.android.ads.report.model;

/**
 * 一条广告事件：广告 id、动作（expose 曝光、click 点击）与广告位
 */
public class AdEvent {
    public final int adId;
    public final String action;
    public final String position;

    public AdEvent(int adId, String action, String position) {
        this.adId = adId;
        this.action = action;
        this.position = position;
    }
}
