/*
 * An image button that, on each updateSkin call, tints its image with the skin's SECONDARY_TEXT
 * color. Until updateSkin runs, this class sets no tint.
 */
package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.widget.KGTransImageButton;

public class SkinSearchBtn extends KGTransImageButton implements Skinnable {
    public SkinSearchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSearchBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void updateSkin() {
        // The color is read from the skin manager at call time, so each skin change applies the
        // new color.
        setColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
    }
}
