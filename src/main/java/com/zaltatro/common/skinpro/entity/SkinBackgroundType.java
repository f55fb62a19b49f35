package com.zaltatro.common.skinpro.entity;

/**
 * 皮肤背景的用处，见 SkinManager2.getBackgroundDrawable。
 */
public enum SkinBackgroundType {
    MAIN
}
