package com.zaltatro.common.skinpro.attrs;

/**
 * 按皮肤着色的背景的用途。
 */
public enum SkinBgType {
    /** 对话框的底 */
    DIALOG
}
