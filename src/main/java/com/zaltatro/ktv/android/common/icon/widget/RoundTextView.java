/*
 * A View that paints text inside a box with per-corner radii and optional stroke and fill, keeping
 * all paint state in an IconSpec. The constructor reads the XML attributes into the spec and calls
 * prepare. On each layout the gradient shader is rebuilt, and when the bounds changed the new size
 * goes to the spec. onDraw hands the canvas to the spec. Text, text size and text colour setters
 * request a new layout, the fill colour setter only invalidates, and onMeasure sizes the view to
 * the text plus padding unless a dimension is exact.
 */
package com.zaltatro.ktv.android.common.icon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.icon.spec.IconSpec;

public class RoundTextView extends View {

    /**
     * The default for colour attributes missing from XML. The gradient is used only when both of
     * its colours are set in XML.
     */
    private final int sentinel = -1;

    /**
     * Set once from XML and true only when both gradient colours are present.
     */
    private boolean hasGradient;

    /**
     * The constructors' AttributeSet parameter has the same name, so inside them attrs means the
     * XML set, not this spec.
     */
    private IconSpec attrs = new IconSpec();

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTextColor(int textColor) {

        if (attrs == null) {
            return;
        }
        // An unchanged colour causes no layout pass.
        if (attrs.textColor == textColor) {
            return;
        }

        attrs.textColor = textColor;

        requestLayout();
    }

    public void setmFillColor(int mFillColor) {
        if (attrs == null) {
            return;
        }
        if (attrs.fillColor == mFillColor) {
            return;
        }

        // Goes through the spec's setter rather than the field. Only a redraw follows, since the
        // fill colour does not change the measured size.
        attrs.setFillColor(mFillColor);

        invalidate();
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        // The TypedArray must be recycled, which happens once every value has been read.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.ktv_round_text, defStyle, 0);

        // The 16sp default is converted to pixels and truncated to int. Example: a scale of 3
        // gives 48px.
        int textSizeDefault = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16,
                context.getResources().getDisplayMetrics());

        attrs.textSize = ta.getDimension(R.styleable.ktv_round_text_android_textSize, textSizeDefault);
        attrs.textColor = ta.getColor(R.styleable.ktv_round_text_android_textColor, Color.WHITE);
        attrs.strokeColor = ta.getColor(R.styleable.ktv_round_text_ktv_strokeColor, sentinel);
        attrs.fillColor = ta.getColor(R.styleable.ktv_round_text_ktv_fillColor, sentinel);
        attrs.fillStartColor = ta.getColor(R.styleable.ktv_round_text_ktv_fillStartColor, sentinel);
        attrs.fillEndColor = ta.getColor(R.styleable.ktv_round_text_ktv_fillEndColor, sentinel);
        // Presence is tested with hasValue, separately from the colour values read just above.
        hasGradient = ta.hasValue(R.styleable.ktv_round_text_ktv_fillStartColor)
                && ta.hasValue(R.styleable.ktv_round_text_ktv_fillEndColor);
        attrs.strokeWidth = ta.getDimension(R.styleable.ktv_round_text_ktv_strokeWidth, 0);
        attrs.leftTopRadius = ta.getDimension(R.styleable.ktv_round_text_ktv_leftTopRadius, 0);
        attrs.rightTopRadius = ta.getDimension(R.styleable.ktv_round_text_ktv_rightTopRadius, 0);
        attrs.leftBottomRadius = ta.getDimension(R.styleable.ktv_round_text_ktv_leftBottomRadius, 0);
        attrs.rightBottomRadius = ta.getDimension(R.styleable.ktv_round_text_ktv_rightBottomRadius, 0);
        attrs.hasBorder = ta.getBoolean(R.styleable.ktv_round_text_ktv_hasBorder, false);
        attrs.hasFill = ta.getBoolean(R.styleable.ktv_round_text_ktv_hasFill, true);
        attrs.text = ta.getString(R.styleable.ktv_round_text_android_text);
        attrs.autoRound = ta.getBoolean(R.styleable.ktv_round_text_ktv_autoRound, false);
        attrs.fakeBold = ta.getBoolean(R.styleable.ktv_round_text_ktv_FakeBoldText, false);


        ta.recycle();

        // prepare runs only after every spec field has been filled from XML.
        attrs.prepare();
        CommonUtils.disableHardwareLayerForHonor(this);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        attrs.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The shader is rebuilt on every layout, even when nothing changed, and runs horizontally
        // from x = 0 to the current width, clamped at the ends.
        updateGradient();

        // The spec's bounds are updated only when the view's position or size actually changed.
        if (!changed) {
            return;
        }

        attrs.updateBounds(getWidth(), getHeight(), getWidth(), getHeight());

    }

    public void setText(String text) {

        // TextUtils.equals treats two nulls as equal, so setting null again does nothing.
        if (TextUtils.equals(attrs.text, text)) {
            return;
        }
        attrs.text = text;
        requestLayout();

    }

    /**
     * sp is converted to pixels before the exact float comparison with the stored size.
     */
    public void setTextSize(int sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
        if (px == attrs.textSize) {
            return;
        }
        attrs.textSize = px;
        requestLayout();
    }

    /**
     * Neither invalidates nor requests a layout, so the new radius appears on the next draw
     * triggered elsewhere.
     */
    public void setRadius(float radius) {
        attrs.setRadius(radius);
    }

    protected void updateGradient() {
        if (hasGradient) {
            LinearGradient shader = new LinearGradient(0, 0, getWidth(), 0, attrs.fillStartColor,
                    attrs.fillEndColor, Shader.TileMode.CLAMP);
            attrs.paint.setShader(shader);

        }
    }

    @Override
    protected void onMeasure(int measureWidth, int measureHeight) {
        int modeWidth = MeasureSpec.getMode(measureWidth);
        int modeHeight = MeasureSpec.getMode(measureHeight);

        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? measureWidth
                : TextUtils.isEmpty(attrs.text) ? measureWidth : MeasureSpec.makeMeasureSpec(getPaddingLeft() +
                        getPaddingRight() + ((int) attrs.getTextWidth()), MeasureSpec.EXACTLY),
                modeHeight == MeasureSpec.EXACTLY ? measureHeight
                        : TextUtils.isEmpty(attrs.text) ? measureHeight :
                        MeasureSpec.makeMeasureSpec(getPaddingBottom() + getPaddingTop() +
                                ((int) attrs.getTextHeight()), MeasureSpec.EXACTLY));

    }

}
