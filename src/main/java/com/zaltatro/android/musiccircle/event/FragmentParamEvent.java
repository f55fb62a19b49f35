package com.zaltatro.android.musiccircle.event;

/**
 * 音乐圈页面参数: 导航 id 和它带的参数键
 */
public class FragmentParamEvent {
    private final String navId;
    private String key;
    private String desc;
    private String link;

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

    /** 页面头部的说明文字和点它打开的链接 */
    public FragmentParamEvent setDesc(String desc, String link) {
        this.desc = desc;
        this.link = link;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }
}
