package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.widget.KGTransImageButton;

/**
 * 随皮肤取色（SkinColorType.BASIC_WIDGET）的控件。
 */
public class SkinBasicTransIconBtn extends KGTransImageButton implements Skinnable {

    public SkinBasicTransIconBtn(Context context) {
        super(context);
        updateSkin();
    }

    public SkinBasicTransIconBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkin();
    }

    public SkinBasicTransIconBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateSkin();
    }

    private Enum<?> skinColorType;

    /** 换用另一种皮肤颜色用途（null 恢复默认）。 */
    public void setSkinColorType(Enum<?> type) {
        skinColorType = type;
        updateSkin();
    }

    @Override
    public void updateSkin() {
        setColorFilter(SkinManager2.getInstance().getColor(skinColorType != null ? skinColorType : SkinColorType.BASIC_WIDGET));
    }
}
