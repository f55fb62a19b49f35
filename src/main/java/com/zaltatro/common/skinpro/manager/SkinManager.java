package com.zaltatro.common.skinpro.manager;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.attrs.SkinBgType;
import com.zaltatro.common.skinpro.drawable.SkinBackground;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 皮肤状态与取色（见 SkinManager2）。
 */
public class SkinManager extends SkinManager2 {

    private static final SkinManager INSTANCE = new SkinManager();

    protected SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** 启动时读取一次当前皮肤。 */
    public void init() {
        getCurrentSkinId();
    }

    /** 当前皮肤下这种用途的背景：对话框为消息框颜色的圆角矩形（圆角 8dp）。 */
    public SkinBackground getDrawable(SkinBgType type) {
        float radius = 8 * KGCommonApplication.getContext().getResources().getDisplayMetrics().density;
        return new SkinBackground(type, getColor(SkinColorType.MSG_BOX), radius);
    }

    /** 重新读取当前皮肤（from 为触发来源，仅作区分）。 */
    public void refresh(int from) {
        getCurrentSkinId();
    }

    public int getTitleBarColor() {
        return getColor(SkinColorType.TITLE);
    }

    /** 搜索栏用自己的底图（白底半透明）：有背景图的皮肤 */
    public static boolean isDrawableSearchBarSkin() {
        return isImageSkin();
    }

    /** 状态栏文字样式：深色皮肤用浅色字（0），其余用深色字（1）。 */
    public static int getStatusBarStyle() {
        return isDarkSkin() ? 0 : 1;
    }

    /** 统计用的皮肤标记："0" 为默认皮肤，其余为皮肤 id。 */
    public static String getSkinFlag(String skinId) {
        return SKIN_DEFAULT.equals(skinId) ? "0" : String.valueOf(skinId);
    }

    public static String getSkinDetail(String skinId) {
        return (isDarkSkin() ? "dark" : "light") + "_" + skinId;
    }

    /** 皮肤标记为 "-1" (自定义皮肤) 时统计用的明细。 */
    public static String getSkinDetailAlt(String skinId) {
        return (isDarkSkin() ? "dark" : "light") + "_" + SKIN_CUSTOM;
    }
}
