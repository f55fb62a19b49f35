package com.zaltatro.ktv.android.common.icon.entry;

import android.graphics.drawable.Drawable;

/**
 * 一组图标里的一个：图标、是否按文字颜色着色、与前一个的间距。
 */
public class IconEntry {
    public Drawable drawable;
    public boolean tinted;
    public int gap;
}
