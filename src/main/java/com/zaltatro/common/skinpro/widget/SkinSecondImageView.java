package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import android.widget.ImageView;

/**
 * 随皮肤取色（SkinColorType.SECONDARY_TEXT）的控件。
 */
public class SkinSecondImageView extends ImageView implements Skinnable {

    public SkinSecondImageView(Context context) {
        super(context);
        updateSkin();
    }

    public SkinSecondImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkin();
    }

    public SkinSecondImageView(Context context, AttributeSet attrs, int defStyle) {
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
        setColorFilter(SkinManager2.getInstance().getColor(skinColorType != null ? skinColorType : SkinColorType.SECONDARY_TEXT));
    }
}
