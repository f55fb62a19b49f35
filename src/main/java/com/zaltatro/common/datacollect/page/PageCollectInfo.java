package com.zaltatro.common.datacollect.page;

import android.view.View;

/**
 * 一次页面采集：页面名与页面根视图
 */
public class PageCollectInfo {

    private final String page;
    private final View pageView;

    public PageCollectInfo(String page, View pageView) {
        this.page = page;
        this.pageView = pageView;
    }

    public String getFragment() {
        return page;
    }

    public View getPathView() {
        return pageView;
    }
}
