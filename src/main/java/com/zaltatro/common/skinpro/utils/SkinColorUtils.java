package com.zaltatro.common.skinpro.utils;

/**
 * 颜色运算，同 com.zaltatro.common.skinpro.skinutils.SkinColorUtils。
 */
public class SkinColorUtils extends com.zaltatro.common.skinpro.skinutils.SkinColorUtils {
}
