package com.zaltatro.android.ad;

/**
 * 广告点击的跳转目标：跳转地址、统一跳转串（Base64的JSON）和跳转类型。
 */
public interface AdTarget {

    String getUrl();

    String getUnifiedUrl();

    int getType();

    /** 广告（闪屏）的id，随点击统计和落地页参数一起上报 */
    int getAdId();
}
