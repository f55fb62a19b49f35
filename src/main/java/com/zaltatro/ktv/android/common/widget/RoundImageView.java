/*
 * An image view whose corner rounding is done by ImageViewRoundHelper. The constructor reads four
 * corner radii, 3dp by default, and a round-background flag, then hands them to the helper.
 * Whenever the image source changes, initShader passes the new drawable to the helper. onDraw uses
 * the helper's drawing while it reports a bitmap shader and the plain ImageView drawing otherwise.
 * Layout size and drawable-state changes are also forwarded to the helper.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ImageViewCompat;

public class RoundImageView extends ImageViewCompat {
    public void setNoHandlePressStyle(boolean isNoHandlePressStyle){
        this.isNoHandlePressStyle = isNoHandlePressStyle;
    }

    /**
     * Kept from the attributes; the top radii are only passed to the helper.
     */
    protected float leftBottomRadius, rightBottomRadius;
    protected ImageViewRoundHelper imageViewRoundHelper;

    /**
     * Last source set through setImageURI or setImageResource, used to skip rebuilding the shader
     * on a repeat call; each setter clears the other's key.
     */
    private Uri lastUri;
    private int lastResId;
    private boolean isNoHandlePressStyle;

    public RoundImageView(Context context) {
        this(context, null, 0);
    }

    /**
     * 同时设置四个圆角
     *
     * @param topLeftRadius
     * @param topRightRadius
     * @param rightBottomRadius
     * @param leftBottomRadius
     */
    public void setRadius(float topLeftRadius, float topRightRadius,
                            float rightBottomRadius, float leftBottomRadius) {
        // Does nothing while the helper is null; initHelper creates it, at the latest in the
        // constructor.
        if (imageViewRoundHelper != null) {
            imageViewRoundHelper.setRadius(topLeftRadius, topRightRadius, rightBottomRadius, leftBottomRadius);
        }
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Called before the attributes are read; initHelper does nothing if a setImage call during
        // the super constructor already created the helper.
        initHelper();
        int defaultRadius = CommonUtils.dpToPx(context, 3.0f);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.ktv_round_text, defStyle, 0);
        float topLeftRadius = styledAttributes.getDimension(
                R.styleable.ktv_round_text_ktv_leftTopRadius, defaultRadius);
        float topRightRadius = styledAttributes.getDimension(
                R.styleable.ktv_round_text_ktv_rightTopRadius, defaultRadius);
        this.leftBottomRadius = styledAttributes
                .getDimension(R.styleable.ktv_round_text_ktv_leftBottomRadius,
                        defaultRadius);
        this.rightBottomRadius = styledAttributes
                .getDimension(R.styleable.ktv_round_text_ktv_rightBottomRadius,
                        defaultRadius);
        styledAttributes.recycle();

        styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.ktv_RoundRectView);
        // The ktv_touch_style_enable attribute, true by default, decides whether the helper draws
        // the round background.
        boolean drawRoundBg = styledAttributes
                .getBoolean(
                        R.styleable.ktv_RoundRectView_ktv_touch_style_enable,
                        true);
        styledAttributes.recycle();
        imageViewRoundHelper.setRadius(topLeftRadius, topRightRadius,
                rightBottomRadius, leftBottomRadius);
        imageViewRoundHelper.setDrawRoundBg(drawRoundBg);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageViewRoundHelper != null && imageViewRoundHelper.isBitmapShader()) {
            imageViewRoundHelper.onDraw(canvas, getImageMatrix());
        } else {
            super.onDraw(canvas);
        }
    }


    private void initShader() {
        initHelper();
        if (imageViewRoundHelper != null) {
            imageViewRoundHelper.initShader(getDrawable());
        }
    }

    private void initHelper() {
        if (imageViewRoundHelper == null) {
            imageViewRoundHelper = new ImageViewRoundHelper();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // True when the new drawable is a different object; the shader is rebuilt only after
        // super, so getDrawable returns the new drawable.
        boolean isSameDrawable = getDrawable() != drawable;
        super.setImageDrawable(drawable);
        // Clearing both keys makes a later setImageResource or setImageURI with the previous
        // source rebuild the shader.
        this.lastResId = 0;
        this.lastUri = null;
        if (isSameDrawable) {
            initShader();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Compared by id before super replaces the drawable; e.g. calling twice with the same id
        // rebuilds the shader only once.
        boolean isSameResId = lastResId != resId;
        super.setImageResource(resId);
        if (isSameResId) {
            initShader();
        }
        this.lastResId = resId;
        this.lastUri = null;
    }

    @Override
    public void setImageURI(Uri uri) {
        // Reference comparison: an equal Uri held in a new object still rebuilds the shader.
        boolean isSameUri = lastUri != uri;
        super.setImageURI(uri);
        if (isSameUri) {
            initShader();
        }
        this.lastUri = uri;
        this.lastResId = 0;
    }




    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        if (imageViewRoundHelper != null) {
            // Gives the helper the view's current size for its rounding.
            imageViewRoundHelper.onLayout(getWidth(), getHeight());
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // setNoHandlePressStyle(true) stops the helper's press feedback.
        if (imageViewRoundHelper != null && !isNoHandlePressStyle) {
            imageViewRoundHelper.drawableStateChanged(this);
        }
    }
}
