package com.zaltatro.android.launcher;

/**
 * 桌面上的一个快捷入口：所在容器（-100 首页入口，-101 更多入口）、屏号和标题。
 */
public class ItemInfo {

    public final String key;
    public final String title;
    public long containerId;
    public long screenId;

    public ItemInfo(String key, String title, long containerId) {
        this.key = key;
        this.title = title;
        this.containerId = containerId;
    }
}
