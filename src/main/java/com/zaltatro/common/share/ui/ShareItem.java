package com.zaltatro.common.share.ui;

/**
 * 分享面板上的一个渠道：图标、名字和渠道类型
 */
public class ShareItem {
    private final int iconRes;
    private final String name;
    private final int type;

    public ShareItem(int iconRes, String name, int type) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
