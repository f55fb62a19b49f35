package com.zaltatro.common.skinpro.utils;

import com.zaltatro.common.skinpro.manager.SkinManager2;

/**
 * 当前皮肤类型的判断（isDefaultSkin/isDarkSkin/isCustomSkin），见 SkinManager2。
 */
public class SkinStateChecker extends SkinManager2 {

    private SkinStateChecker() {
    }

    /** 控件画成白色的皮肤：有背景图的皮肤（白色控件压在图片上） */
    public static boolean isWhiteWidgetSkin() {
        return isImageSkin();
    }
}
