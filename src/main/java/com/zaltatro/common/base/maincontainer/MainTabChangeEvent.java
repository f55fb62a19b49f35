package com.zaltatro.common.base.maincontainer;

/**
 * 主界面tab切换：tab序号、事件类型与是否带动画
 */
public class MainTabChangeEvent {

    private int tabIndex;
    private int eventType;
    private boolean showAnimation;

    public MainTabChangeEvent setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        return this;
    }

    public MainTabChangeEvent setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public MainTabChangeEvent setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
        return this;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean isShowAnimation() {
        return showAnimation;
    }
}
