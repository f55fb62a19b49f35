package com.zaltatro.framework.musicfees.vip;

/**
 * 一个用户的会员身份在昵称旁的标识：是否显示，显示哪一个图标。
 */
public class MusicFeeResult {
    private final boolean showIcon;
    private final int iconRes;

    public MusicFeeResult(boolean showIcon, int iconRes) {
        this.showIcon = showIcon;
        this.iconRes = iconRes;
    }

    public boolean shouldShowIcon() {
        return showIcon;
    }

    public int getIconRes() {
        return iconRes;
    }
}
