package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.text.style.ImageSpan;

/**
 * 文字里的一个图标，可以按皮肤给它上色（setColorFilter）。
 */
public class TintImageSpan extends ImageSpan {

    public TintImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap, ImageSpan.ALIGN_BASELINE);
    }

    public void setColorFilter(ColorFilter filter) {
        getDrawable().setColorFilter(filter);
    }
}
