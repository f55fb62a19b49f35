package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 图标与文字整体居中的 TextView，同曲库模块的 DrawableCenterTextView。
 */
public class DrawableCenterTextView extends com.dalvatec.record.music_library.DrawableCenterTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 皮肤换色后，图标跟随当前文字颜色 */
    public void updateSkin() {
        int color = getCurrentTextColor();
        for (Drawable d : getCompoundDrawables()) {
            if (d != null) {
                d.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
