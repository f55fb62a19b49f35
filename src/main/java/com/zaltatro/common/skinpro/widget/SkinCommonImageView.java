package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;

/**
 * 按皮肤通用控件色着色的图片，换图后调用 updateSkin 重新着色
 */
public class SkinCommonImageView extends ImageView implements Skinnable {

    public SkinCommonImageView(Context context) {
        super(context);
    }

    public SkinCommonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCommonImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void updateSkin() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int color = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
            drawable.mutate().setColorFilter(SkinManager2.getInstance().createColorFilter(color));
        }
    }
}
