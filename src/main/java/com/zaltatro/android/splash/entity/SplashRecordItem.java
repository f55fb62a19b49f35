package com.zaltatro.android.splash.entity;

/**
 * 闪屏记录页的一行：某个闪屏在某天的曝光。
 */
public class SplashRecordItem {
    /** 闪屏的图片或视频地址 */
    public String url;
    /** 开始展示的时间，如 "2026-12-15 08:00" */
    public String startTime;
    public int exposureCount;
    public boolean clicked;
    /** 闪屏的跳转链接，没有时为空 */
    public String link;
}
