/*
 * Darkens a round image while it is pressed, using a color matrix filter that scales red, green
 * and blue by mMongo and leaves alpha as it is. The filter is built from attributes at
 * construction and rebuilt by setMongo. drawableStateChanged puts it on the current drawable when
 * pressed and clears it otherwise. With the mutate attribute on, every drawable is mutated before
 * it is set, so its state is not shared with other drawables loaded from the same resource.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.android.R;

/**
 * 专门用于圆形图片Press滤镜的
 */

public class KtvPressRoundImageView extends RoundImageView2{

    private float mMongo;   //滤镜叠加值
    private ColorFilter mColorFilter; //Press状态滤镜
    private boolean mMutate;    //设置图片时是否先mutate drawable
    private ColorMatrix mMatrix;    //我们的处理核心

    public KtvPressRoundImageView(Context context) {
        this(context, null);
    }

    public KtvPressRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvPressRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleAttrs(context, attrs, defStyleAttr);
    }

    private void handleAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktv_press_mongo_image, defStyleAttr, 0);
        // The default 0.9 keeps 90% of each color channel; for example, a channel of 200 becomes
        // 180 while pressed.
        mMongo = typedArray.getFloat(0, 0.9f);
        mMutate = typedArray.getBoolean(1, false);
        typedArray.recycle();

        mMatrix = new ColorMatrix();
        mMatrix.setScale(mMongo, mMongo, mMongo, 1f);
        mColorFilter = new ColorMatrixColorFilter(mMatrix);
        // A drawable set by the super constructor was set before mMutate was read, so setting it
        // again passes it through the mutate rule in setImageDrawable.
        if (getDrawable() != null) {
            setImageDrawable(getDrawable());
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = null;
        if (getDrawable() != null) {
            drawable = getDrawable();
        }

        if (drawable == null) {
            return;
        }

        if (isPressed()) {
            // The filter is set on the drawable itself, so it stays until the next state change or
            // until detach.
            drawable.setColorFilter(mColorFilter);
        }else{
            drawable.setColorFilter(null);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (mMutate && drawable != null) {
            drawable = drawable.mutate();
        }
        super.setImageDrawable(drawable);
    }

    /**
     * 更新培养因子
     * @param mongo
     */
    public void setMongo(float mongo) {
        // The new filter is applied at the next press state change; a drawable that is pressed
        // right now keeps the old filter until then.
        mMongo = mongo;
        if (mMatrix == null) {
            mMatrix = new ColorMatrix();
        }
        mMatrix.setScale(mMongo, mMongo, mMongo, 1f);
        mColorFilter = new ColorMatrixColorFilter(mMatrix);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the filter so the drawable is not left darkened if the view is detached while
        // pressed.
        if (getDrawable() != null) {
            getDrawable().setColorFilter(null);
        }
    }
}
