package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 用皮肤通用控件色的图标文字，同 K歌模块的 SkinCommonIconText。
 */
public class SkinCommonIconText extends com.zaltatro.ktv.android.common.widget.skinWidget.SkinCommonIconText {

    public SkinCommonIconText(Context context) {
        super(context);
    }

    public SkinCommonIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCommonIconText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
