package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.widget.KGTransImageButton;

/**
 * 随皮肤取色（SkinColorType.COMMON_WIDGET）的控件。
 */
public class SkinCommonTransBtn extends KGTransImageButton implements Skinnable {

    public SkinCommonTransBtn(Context context) {
        super(context);
        updateSkin();
    }

    public SkinCommonTransBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkin();
    }

    public SkinCommonTransBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateSkin();
    }

    @Override
    public void updateSkin() {
        setColorFilter(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
    }
}
