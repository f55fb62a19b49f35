package com.zaltatro.common.share.ui;

/**
 * 分享面板上的一个渠道：图标、名字和渠道类型
 */
public class ShareItem {
    private final int iconRes;
    private final String name;
    private final int type;
    /** 图标角上的标签文字，如"分享有礼"；null 表示没有 */
    private final String tag;
    /** 点这个渠道的入口（来源），交给发送口与埋点 */
    public String source;
    /** 这个渠道的设置（等回答时关掉） */
    public final com.zaltatro.common.sharev2.bean.ShareSetting setting = new com.zaltatro.common.sharev2.bean.ShareSetting();

    public ShareItem(int iconRes, String name, int type) {
        this(iconRes, name, type, null);
    }

    public ShareItem(int iconRes, String name, int type, String tag) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
        this.tag = tag;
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

    public String getTag() {
        return tag;
    }
}
