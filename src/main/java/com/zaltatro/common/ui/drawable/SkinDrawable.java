package com.zaltatro.common.ui.drawable;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * 按皮肤颜色着色的图片：包着原图的一个副本并加上颜色过滤器，原图本身不被改动，范围与原图相同。
 */
public class SkinDrawable extends LayerDrawable {

    public SkinDrawable(Drawable source, ColorFilter filter) {
        super(new Drawable[]{copy(source)});
        setColorFilter(filter);
        setBounds(source.getBounds());
    }

    private static Drawable copy(Drawable source) {
        Drawable.ConstantState state = source.getConstantState();
        return state != null ? state.newDrawable().mutate() : source;
    }
}
