package com.zaltatro.ktv.android.common.icon.entry;

import android.graphics.drawable.Drawable;

/**
 * 一组图标里的一个：图标、是否按文字颜色着色、与前一个的间距。
 */
public class IconEntry {
    public Drawable drawable;
    public boolean tinted;
    public int gap;
    /** 图标前的留白（第一个图标内缩） */
    public int start;
    /** Gravity.TOP / Gravity.BOTTOM 贴顶或贴底，其余居中 */
    public int gravity;
    public int topOffset;
    public int bottomOffset;

    /** 占的宽度：留白、图标、间距 */
    public int getWidth() {
        return drawable == null ? 0 : start + drawable.getIntrinsicWidth() + gap;
    }

    /** 占的高度：图标，贴顶或贴底时加上对应的偏移 */
    public int getHeight() {
        if (drawable == null) {
            return 0;
        }
        int height = drawable.getIntrinsicHeight();
        if (gravity == android.view.Gravity.TOP) {
            return height + topOffset;
        } else if (gravity == android.view.Gravity.BOTTOM) {
            return height + bottomOffset;
        }
        return height;
    }
}
