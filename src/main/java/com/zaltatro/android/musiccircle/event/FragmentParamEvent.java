package com.zaltatro.android.musiccircle.event;

/**
 * 音乐圈页面参数: 导航 id 和它带的参数键
 */
public class FragmentParamEvent {
    private final String navId;
    private String key;

    public FragmentParamEvent(String navId) {
        this.navId = navId;
    }

    public FragmentParamEvent setKey(String key) {
        this.key = key;
        return this;
    }

    public String getNavId() {
        return navId;
    }

    public String getKey() {
        return key;
    }
}
