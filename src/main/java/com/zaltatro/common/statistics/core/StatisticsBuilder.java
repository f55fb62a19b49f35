package com.zaltatro.common.statistics.core;

/**
 * 一个埋点事件的定义: 事件编号 (上报为 "a") 与事件名 (上报为 "b")。
 */
public interface StatisticsBuilder {

    int getCategory();

    String getEventName();
}
