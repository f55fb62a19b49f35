package com.zaltatro.ktv.android.common.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zaltatro.ktv.android.common.icon.text.BadgeDrawable;
import com.zaltatro.ktv.android.common.icon.text.TagDrawable;

/**
 * 按 key 取图标：key 的高 16 位是图标类别，2 为填充的文字标签（TagDrawable，0x8000 位表示前面
 * 有图标），3 为描边的文字角标（BadgeDrawable）。每次返回新的 Drawable，可放心设置 bounds。
 */
public class IconManager {
    public static final int CATEGORY_TAG = 2;
    public static final int CATEGORY_BADGE = 3;

    private static final IconManager INSTANCE = new IconManager();

    public static IconManager getInstance() {
        return INSTANCE;
    }

    private IconManager() {
    }

    public Drawable getIcon(Context context, int key) {
        switch (key >> 16) {
            case CATEGORY_TAG:
                return TagDrawable.create(context, key);
            case CATEGORY_BADGE:
                return BadgeDrawable.create(context, key);
            default:
                return null;
        }
    }

}
