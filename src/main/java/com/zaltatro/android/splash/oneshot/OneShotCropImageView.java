package com.zaltatro.android.splash.oneshot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 一闪广告的封面图：铺满并裁去超出的部分
 */
public class OneShotCropImageView extends ImageView {

    public OneShotCropImageView(Context context) {
        this(context, null);
    }

    public OneShotCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
