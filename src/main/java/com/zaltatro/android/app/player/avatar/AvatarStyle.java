package com.zaltatro.android.app.player.avatar;

/**
 * 播放页写真的展示方式: 全屏写真或专辑封面。
 */
public class AvatarStyle {

    public enum AvatarType {
        FullScreen,
        Album
    }

    /** 按序号取展示方式, 序号不在范围内时为全屏 */
    public static AvatarType fromIndex(int index) {
        AvatarType[] types = AvatarType.values();
        return index >= 0 && index < types.length ? types[index] : AvatarType.FullScreen;
    }
}
