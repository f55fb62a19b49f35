package com.zaltatro.android.ads.stats.model;

/**
 * 一条广告（闪屏）的展示统计：id，离线和在线展示的次数
 */
public interface StatisticsItem {

    int getId();

    int getOfflineCount();

    int getOnlineCount();
}
