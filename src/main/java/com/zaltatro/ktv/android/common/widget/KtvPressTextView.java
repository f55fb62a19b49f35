/*
 * TextView that drops its whole alpha to mMongo while pressed or selected and goes back to full
 * opacity otherwise, reading the value from the same styleable as the press image view.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;

/**
 * 按下或选中时改变透明度的TextView
 */

public class KtvPressTextView  extends TextView {

    private float mMongo;   //滤镜叠加值
    public KtvPressTextView(Context context) {
        this(context, null);
    }

    public KtvPressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvPressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleAttrs(context, attrs, defStyleAttr);
    }

    private void handleAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktv_press_mongo_image, defStyleAttr, 0);
        // The default 0.6 makes the view 60% opaque; the index here comes from the generated
        // styleable constant.
        mMongo = typedArray.getFloat(R.styleable.ktv_press_mongo_image_ktv_mongo, 0.6f);
        typedArray.recycle();

    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed() || isSelected()) {
            // Alpha is set on the whole view, so the background and any compound drawables fade
            // along with the text.
            setAlpha(mMongo);
        }else{
            setAlpha(1f);
        }
    }
}
