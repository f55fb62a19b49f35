package com.zaltatro.android.ads.config.model.response;

/**
 * 没有广告时广告位下发的兜底内容（分享面板不展示它）
 */
public class AdFallbackItem {
    private int id;

    public int getId() {
        return id;
    }
}
