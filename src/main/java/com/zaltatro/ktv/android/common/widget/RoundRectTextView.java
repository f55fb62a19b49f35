/*
 * Paints a rounded background behind TextView text and swaps fill and text colors between a normal
 * and a pressed look. The constructor reads three styleable sets (colors and skin keys, corner
 * radius, stroke and gradient fill), passes them to the RoundBgHelper, then lets checkSkinColor
 * override the colors from the current skin. After that, touch events, drawable-state changes,
 * layout and skin updates all forward into the same helper and usually invalidate. The helper is
 * created when the field is initialized, so it exists before the constructor body runs and for
 * every later call.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinResourceManager;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * 圆角的TextView
 */
public class RoundRectTextView extends TextView implements Skinnable {
    //默认透明度：60%
    private static final float TRANSPARENCY = 0.6f;

    /**
     * Background fill colors handed to the helper; unless the XML sets a press color, pressColor
     * starts as normalColor adjusted with TRANSPARENCY.
     */
    private int normalColor;
    private int pressColor;
    //是否开启Touch时的按钮效果
    private boolean isTouchEnableStyle = true;
    //按钮底色和的皮肤取值，例如：skin_alarm_noselect_btn ，该常量需要再SKinResorce中获取
    private String strSkinNormalColor;
    //按钮按压时的底色的皮肤取值，例如：skin_alarm_noselect_btn ，该常量需要再SKinResorce中获取
    private String strSkinPresssColor;
    //默认情况下，按住颜色是否是普通状态颜色的TRANSPARENCY的透明度
    private boolean pressSkinColorIsNormalSkingColorAlpha = false;
    //是否画边框
    private boolean drawStroke;
    //边框色值
    private int drawStrokeColor;

    /**
     * Colors resolved from XML, kept so checkSkinColor can fall back to them when a skin key
     * resolves to transparent.
     */
    private int defaultBgColor;
    private int defaultPressColor;

    /**
     * When true, the outline-only look stays on even while pressed; it is read only in
     * drawableStateChanged.
     */
    private boolean mAwayNoFill = false;

    /**
     * Zero means unset, and drawableStateChanged then leaves the current text color alone.
     */
    private int normalTextColor;
    private int pressTextColor;
    //是否加粗显示
    private final boolean isBold;

    /**
     * Inverted from ktv_hasFill; strokeWidth is shared by the no-fill style, the stroke and the
     * layout pass.
     */
    private boolean isNoFill;
    private float strokeWidth;

    private RoundBgHelper roundBgHelper = new RoundBgHelper();
    float rx;
    private int transparentColor;

    public RoundRectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resolved first because checkSkinColor, called at the end of the constructor, compares
        // skin lookups against it.
        transparentColor = getResources().getColor(R.color.transparent);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ktv_RoundRectView);
        normalColor = array.getColor(R.styleable.ktv_RoundRectView_ktv_normal_color, Color.parseColor("#FF5336"));
        // The default depends on normalColor read on the line above, so these two reads must stay
        // in this order.
        pressColor = array.getColor(R.styleable.ktv_RoundRectView_ktv_press_color, SkinColorUtils.adjustAlpha(normalColor, TRANSPARENCY));
        // Snapshot taken before any skin color can replace normalColor and pressColor.
        defaultBgColor = normalColor;
        defaultPressColor = pressColor;
        isTouchEnableStyle = array.getBoolean(R.styleable.ktv_RoundRectView_ktv_touch_style_enable, true);

        strSkinNormalColor = array.getString(R.styleable.ktv_RoundRectView_ktv_normal_skin_color);
        strSkinPresssColor = array.getString(R.styleable.ktv_RoundRectView_ktv_press_skin_color);
        pressSkinColorIsNormalSkingColorAlpha = array.getBoolean(R.styleable.ktv_RoundRectView_ktv_press_skin_color_is_normal_color_per, false);
        drawStroke = array.getBoolean(R.styleable.ktv_RoundRectView_ktv_round_draw_stroke, false);
        drawStrokeColor = array.getColor(R.styleable.ktv_RoundRectView_ktv_round_stroke_color, 0);
        isBold = array.getBoolean(R.styleable.ktv_RoundRectView_ktv_text_fake_bold, false);
        boolean isGradient = array.getBoolean(R.styleable.ktv_RoundRectView_ktv_is_btn_gradient, false);
        array.recycle();
        TypedArray p = getContext().obtainStyledAttributes(attrs, R.styleable.ktv_PloodView);
        // Falls back to 10 pixels when ktv_rxy is absent.
        rx = p.getDimension(R.styleable.ktv_PloodView_ktv_rxy, 10);
        p.recycle();

        TypedArray array2 = getContext().obtainStyledAttributes(attrs, R.styleable.ktv_round_text);
        strokeWidth = array2.getDimension(R.styleable.ktv_round_text_ktv_strokeWidth, DeviceUtils.dip2px(getContext(), 1.0f));
        // ktv_hasFill defaults to true, so isNoFill is false unless the XML sets hasFill to false.
        isNoFill = !array2.getBoolean(R.styleable.ktv_round_text_ktv_hasFill, true);
        roundBgHelper.mFillStartColor = array2.getColor(R.styleable.ktv_round_text_ktv_fillStartColor, 0);
        roundBgHelper.mFillEndColor = array2.getColor(R.styleable.ktv_round_text_ktv_fillEndColor, 0);
        // Zero stands for an absent attribute, so pressed gradient colors are derived only for
        // colors that were set.
        if (roundBgHelper.mFillStartColor != 0) {
            roundBgHelper.mFillStartPressColor = SkinColorUtils.adjustAlpha(roundBgHelper.mFillStartColor, 0.6f);
        }
        if (roundBgHelper.mFillEndColor != 0) {
            roundBgHelper.mFillEndPressColor = SkinColorUtils.adjustAlpha(roundBgHelper.mFillEndColor, 0.6f);
        }

        array2.recycle();

        // The helper gets shape and style here; checkSkinColor afterwards only replaces its
        // colors.
        roundBgHelper.setRadius(rx);
        roundBgHelper.setColor(normalColor, pressColor);
        roundBgHelper.setNoFillStyle(isNoFill, strokeWidth);
        roundBgHelper.setDrawStroke(drawStroke, strokeWidth, drawStrokeColor);
        roundBgHelper.setGradientFromLeftToRight(isGradient);

        // Bold is applied only when both fake-bold and the stroke are enabled.
        if (isBold && drawStroke) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        checkSkinColor();

        CommonUtils.disableHardwareLayerForHonor(this);
    }

    /**
     * 设置颜色
     *
     * @param normalColor 常态颜色
     * @param pressColor  按住颜色
     */
    public void setNormalColor(int normalColor, int pressColor) {
        // defaultBgColor is not updated, so a later updateSkin with a skin key set can replace
        // these colors again.
        this.normalColor = normalColor;
        this.pressColor = pressColor;
        if (roundBgHelper != null) {
            roundBgHelper.setColor(normalColor, pressColor);
        }
        invalidate();
    }

    /**
     * 是否开启Touch时的按钮效果
     */
    public void setTouchEnableStyle(boolean touchEnableStyle) {
        this.isTouchEnableStyle = touchEnableStyle;
    }

    /**
     * Derives the pressed color from the new normal color; for 0 the previous pressColor is kept.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        if (normalColor != 0) {
            pressColor = SkinColorUtils.adjustAlpha(normalColor, TRANSPARENCY);
        }
        setNormalColor(normalColor, pressColor);
    }

    /**
     * Keeps the current stroke width.
     */
    public void setNoFillStyle(boolean isNoFill) {
        setNoFillStyle(isNoFill, strokeWidth);
    }

    /**
     * No redraw here; it takes effect at the next drawable state change.
     */
    public void setAwayNoFill(boolean away) {
        mAwayNoFill = away;
    }

    public void setNoFillStyle(boolean isNoFill, float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.isNoFill = isNoFill;
        if (roundBgHelper != null) {
            roundBgHelper.setNoFillStyle(isNoFill, strokeWidth);
        }
        invalidate();
    }

    /**
     * Stored for drawableStateChanged, which switches between the two; only the normal color is
     * applied now.
     */
    public void setTextColor(int normalTextColor, int pressTextColor) {
        this.normalTextColor = normalTextColor;
        this.pressTextColor = pressTextColor;
        setTextColor(normalTextColor);
        invalidate();
    }

    /**
     * No invalidate, so the new width shows on the next redraw.
     */
    public void setDrawStrokeWidth(float width) {
        if (roundBgHelper != null) {
            roundBgHelper.setDrawStrokeWidth(width);
        }
    }

    public void setDrawStrokeColor(int drawStrokeColor) {
        if (roundBgHelper != null) {
            roundBgHelper.setDrawStrokeColor(drawStrokeColor);
            invalidate();
        }
    }

    /**
     * A zero color leaves its pressed counterpart at its earlier value.
     */
    public void setFillColor(int fillStartColor, int fillEndColor) {
        roundBgHelper.mFillStartColor = fillStartColor;
        roundBgHelper.mFillEndColor = fillEndColor;
        if (roundBgHelper.mFillStartColor != 0) {
            roundBgHelper.mFillStartPressColor = SkinColorUtils.adjustAlpha(roundBgHelper.mFillStartColor, 0.6f);
        }
        if (roundBgHelper.mFillEndColor != 0) {
            roundBgHelper.mFillEndPressColor = SkinColorUtils.adjustAlpha(roundBgHelper.mFillEndColor, 0.6f);
        }
        invalidate();
    }

    /**
     * Corner order is left-top, left-bottom, right-bottom, right-top.
     */
    public void setRadius(float leftTop, float leftBottom, float rightBottom, float rightTop) {
        roundBgHelper.setRadius(leftTop, leftBottom, rightBottom, rightTop);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (roundBgHelper != null) {
            // The helper gets the real size only after layout, together with the stroke width.
            roundBgHelper.onLayoutStroke(getWidth(), getHeight(), strokeWidth);
        }
    }

    /**
     * Order matters: a skin color replaces the XML color unless it resolves to transparent, then
     * the alpha rule overwrites pressColor. With a press skin key set and
     * pressSkinColorIsNormalSkingColorAlpha true, the skin's press color is discarded for
     * normalColor adjusted by 0.6.
     */
    private void checkSkinColor() {
        if (strSkinNormalColor != null) {
            int color = SkinResourceManager.getInstance().getColor(strSkinNormalColor, R.color.transparent);
            if (color == transparentColor) {
                normalColor = defaultBgColor;
            } else {
                normalColor = color;
            }
        }
        if (strSkinPresssColor != null) {
            int color = SkinResourceManager.getInstance().getColor(strSkinPresssColor, R.color.transparent);
            if (color == transparentColor) {
                pressColor = defaultPressColor;
            } else {
                pressColor = color;
            }
        }
        if (pressSkinColorIsNormalSkingColorAlpha) {
            pressColor = SkinColorUtils.adjustAlpha(normalColor, 0.6f);
        }
        roundBgHelper.setColor(normalColor, pressColor);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed;
        // Focused and selected states count as pressed for both text and fill.
        if (isPressed() || isFocused() || isSelected()) {
            if (pressTextColor != 0) {
                setTextColor(pressTextColor);
            }
            pressed = true;
        } else {
            if (normalTextColor != 0) {
                setTextColor(normalTextColor);
            }
            pressed = false;
        }
        // 无填充样式下，按压时显示填充（除非始终不填充）
        if (roundBgHelper != null && isNoFill && isEnabled()) {
            if (mAwayNoFill) {
                roundBgHelper.setNoFillStyle(true, strokeWidth);
            } else {
                // With isNoFill set and the view enabled, release gives outline only (true) and
                // press gives a fill (false).
                roundBgHelper.setNoFillStyle(!pressed, strokeWidth);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundBgHelper != null) {
            // The background is drawn before super.onDraw so the text lands on top of it.
            roundBgHelper.drawPath(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees only the masked action, and only while the touch style is on and the
        // view is enabled; super.onTouchEvent always runs, so clicks and the return value come
        // from TextView.
        if (isTouchEnableStyle && isEnabled()) {
            if (roundBgHelper != null) {
                roundBgHelper.onTouchEvent(this, MotionEventCompat.getActionMasked(event));
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void updateSkin() {
        checkSkinColor();
        invalidate();
    }

    /**
     * @param enable 是否可以点击
     */
    public void setStateEnable(boolean enable, int disableColor) {
        if (roundBgHelper == null) {
            return;
        }
        if (enable) {
            roundBgHelper.setDrawStroke(true);
            roundBgHelper.setEnableShader(true);
            roundBgHelper.setColor(normalColor, pressColor);
        } else {
            roundBgHelper.setEnableShader(false);
            roundBgHelper.setDrawStroke(false);
            roundBgHelper.setColor(disableColor, disableColor);
        }
        invalidate();
    }
}
