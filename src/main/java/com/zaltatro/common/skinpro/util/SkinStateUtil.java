package com.zaltatro.common.skinpro.util;

import com.zaltatro.common.skinpro.manager.SkinManager2;

/**
 * 按当前皮肤决定页面头部的样式：有背景图的皮肤让头部和标题栏透明，露出背景图。
 */
public class SkinStateUtil {
    private SkinStateUtil() {
    }

    public static boolean useTransparentTitle() {
        return SkinManager2.isImageSkin();
    }
}
