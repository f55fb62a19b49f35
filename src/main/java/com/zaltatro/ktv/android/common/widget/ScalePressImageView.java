/*
 * Image view that sizes itself to a fixed aspect ratio: its measured height is its width times the
 * ktv_scale attribute, which defaults to 1.0.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.common.R;

/**
 * 高宽按照固定比例
 *
 */
public class ScalePressImageView extends KtvPressImageView {

    /**
     * Always replaced in the constructor by the attribute value or 1.0.
     */
    private float scale = 0f;

    public ScalePressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ktv_scale_imageview, defStyle, 0);
        scale = array.getFloat(R.styleable.ktv_scale_imageview_ktv_scale, 1.0f);
        array.recycle();
    }

    public ScalePressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalePressImageView(Context context) {
        this(context, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec's size is used; its mode and the height spec are ignored. For
        // example, width 300 and scale 0.5 give height 150, with the fraction truncated.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * scale);
        setMeasuredDimension(width, height);
    }


}
