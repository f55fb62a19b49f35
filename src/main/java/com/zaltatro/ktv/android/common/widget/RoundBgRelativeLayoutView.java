/*
 * Draws a rounded-rectangle background behind a RelativeLayout's children, with an optional
 * outline drawn over them. The constructor reads colours, corner radius, stroke and round type
 * from attributes. onLayout turns the view size and round type into rect; dispatchDraw fills rect
 * with mPaint, draws the children, then strokes rect. The fill colour is worked out again on every
 * draw by checkSkinColor, from the skin colour, the default colour and the pressed flag that
 * drawableStateChanged sets. Gradient mode replaces the colour with a vertical shader that is
 * built lazily once the height is known.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;

public class RoundBgRelativeLayoutView extends RelativeLayout {
    protected Paint mPaint;
    /**
     * Factor passed to SkinColorUtils.blendColor to derive the pressed colour when ktv_press_color
     * is not given.
     */
    private static final float TRANSPARENCY = 0.6f;// 透明度

    private LinearGradient shader;
    private int[] colors = new int[2];
    private float[] positions = new float[2];
    private int pressColor;
    private int normalColor;
    private boolean isPress;
    /**
     * 是否使用渐变色
     */
    private boolean isGradientColor;
    /**
     * 0 keeps rect inside the view; 1 and 2 push the bottom or top edge of rect beyond the view by
     * addHeight, see onLayout.
     */
    private int roundType = 0;
    private Path strokePath;
    private Paint strokePaint;
    private float strokeWidth;
    private boolean drawStroke;
    private int drawStrokeColor;

    /**
     * Field initializers run after the RelativeLayout constructor, so getResources is available
     * here; checkSkinColor compares skin lookups against this value to detect that the skin has no
     * colour.
     */
    private int transparentColor = getResources().getColor(
            R.color.transparent);
    /**
     * Colour from ktv_normal_color, kept so checkSkinColor can fall back to it when the skin has
     * no colour for strSkinNormalColor.
     */
    private int defaultNormalColor;
    private String strSkinNormalColor;// 皮肤的颜色

    private boolean isTouchStyleEnable;

    public RoundBgRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ktv_RoundRectView);
        roundType = ta.getInt(R.styleable.ktv_RoundRectView_ktv_round_type,
                0);
        normalColor = ta.getColor(
                R.styleable.ktv_RoundRectView_ktv_normal_color,
                Color.parseColor("#ffffff"));
        pressColor = ta.getColor(
                R.styleable.ktv_RoundRectView_ktv_press_color,
                SkinColorUtils.blendColor(normalColor, TRANSPARENCY));
        isGradientColor = ta.getBoolean(
                R.styleable.ktv_RoundRectView_ktv_is_gradient_color, false);
        int startColor = ta.getColor(
                R.styleable.ktv_RoundRectView_ktv_start_color, normalColor);
        int endColor = ta.getColor(
                R.styleable.ktv_RoundRectView_ktv_end_color, normalColor);
        drawStroke = ta.getBoolean(
                R.styleable.ktv_RoundRectView_ktv_round_draw_stroke, false);
        drawStrokeColor = ta.getColor(
                R.styleable.ktv_RoundRectView_ktv_round_stroke_color, 0);

        defaultNormalColor = normalColor;
        strSkinNormalColor = ta
                .getString(R.styleable.ktv_RoundRectView_ktv_normal_skin_color);
        isTouchStyleEnable = ta
                .getBoolean(
                        R.styleable.ktv_RoundRectView_ktv_touch_style_enable,
                        false);

        boolean isNoHandleSoftView = ta.getBoolean(
                R.styleable.ktv_RoundRectView_ktv_round_no_handle_soft_view,
                false);
        ta.recycle();

        ta = context.obtainStyledAttributes(attrs,
                R.styleable.ktv_PloodView);
        // Corner radius defaults to 6dp; addHeight copies it so that, for round types 1 and 2, the
        // corners pushed past the view edge lie fully outside it.
        rx = ta.getDimension(R.styleable.ktv_PloodView_ktv_rxy,
                DeviceUtils.dip2px(context, 6.0f));
        addHeight = (int) rx;
        ta.recycle();

        ta = context.obtainStyledAttributes(attrs,
                R.styleable.ktv_round_text);

        strokeWidth = ta.getDimension(
                R.styleable.ktv_round_text_ktv_strokeWidth,
                DeviceUtils.dip2px(getContext(), 1.0f));
        ta.recycle();
        // Creates strokePaint only when drawStroke is true; otherwise no outline is drawn and
        // setDrawStrokeColor has no paint to update.
        setDrawStroke(drawStroke, strokeWidth, drawStrokeColor);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        // Applies the first fill colour; when strSkinNormalColor is set, a skin colour replaces
        // ktv_normal_color.
        checkSkinColor();
        if (isGradientColor) {
            setGradientColor(startColor, endColor);
        }
        if(!isNoHandleSoftView){
            CommonUtils.disableHardwareLayerForHonor(this);
        }
    }

    // 加大扩展的距离
    private int addHeight = 10;

    public void setAddHeight(int addHeight) {
        this.addHeight = addHeight;
        invalidate();
    }

    /**
     * Shared by onLayout, which sizes it, and dispatchDraw, which fills and strokes it.
     */
    RectF rect = new RectF();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Insetting by half the stroke width keeps the whole outline inside the view; e.g. a 2px
        // stroke on a 100x40 view gives rect 1,1,99,39 for round type 0.
        float sw = strokeWidth / 2.0f;
        rect.left = sw;
        switch (roundType) {
            case 0:
                rect.top = sw;
                rect.bottom = getHeight() - sw;
                break;
            case 1:
                rect.top = 0;
                // Bottom edge lies addHeight below the view, so only the top corners show rounded.
                rect.bottom = getHeight() + addHeight;
                break;
            case 2:
                // Top edge lies addHeight above the view, so only the bottom corners show rounded.
                rect.top = -addHeight;
                rect.bottom = getHeight();
                break;
            // Other round types leave top and bottom at their previous values, which start at 0.
            default:
                break;
        }
        rect.right = getWidth() - sw;
    }

    public void setDrawStrokeColor(int drawStrokeColor){
        this.drawStrokeColor = drawStrokeColor;
        // Only takes effect when the stroke was enabled in XML, as strokePaint exists only then.
        if (strokePaint != null){
            strokePaint.setColor(drawStrokeColor);
            invalidate();
        }
    }

    public void setBgColor(int backgroundColor) {
        // If a skin colour name is set, checkSkinColor replaces normalColor again on the next
        // draw.
        this.normalColor = backgroundColor;
        mPaint.setColor(normalColor);
        invalidate();
    }

    public void setColor(int backgroundColor, int pressColor){
        this.normalColor = backgroundColor;
        this.pressColor = pressColor;
        mPaint.setColor(normalColor);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Built on the first draw with a positive height, running from the top of the view to the
        // bottom; setGradientColor nulls it to force a rebuild. While set, the shader supplies the
        // fill colours instead of the paint colour.
        if (isGradientColor && shader == null && getHeight() > 0) {
            shader = new LinearGradient(0, 0, 0, getHeight(), colors, positions,
                    Shader.TileMode.REPEAT);
            mPaint.setShader(shader);
        }


        // Worked out every frame so skin changes and the pressed state show on any redraw.
        checkSkinColor();

        // The background is drawn before the children and the stroke after them, so the outline
        // sits on top of child content.
        canvas.drawRoundRect(rect, rx, rx, mPaint);

        try {
            super.dispatchDraw(canvas);

        }catch (StackOverflowError error){
            error.printStackTrace();
        }


        if (drawStroke && strokePaint != null) {
            canvas.drawRoundRect(rect, rx, rx, strokePaint);
        }
    }

    public void setTouchStyleEnable(boolean touchStyleEnable){
        isTouchStyleEnable = touchStyleEnable;
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Gradient views ignore state changes; otherwise pressed, focused or selected all count as
        // pressed and the view redraws with pressColor.
        if (isTouchStyleEnable && !isGradientColor){
            if (isPressed() || isFocused() || isSelected()) {
                isPress = true;
            } else {
                isPress = false;
            }
            invalidate();
        }

        // imitation selector
    }

    float rx;

    public void setRxy(float rx) {
        this.rx = rx;
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    /**
     * Stores a two-stop gradient, startColor at the top and endColor at the bottom; dispatchDraw
     * only uses it when isGradientColor is true.
     */
    public void setGradientColor(int startColor, int endColor) {
        colors[0] = startColor;
        positions[0] = 0f;
        colors[1] = endColor;
        positions[1] = 1f;
        shader = null;
        invalidate();
    }

    private void setDrawStroke(boolean drawStroke, float strokeWidth,
                               int strokeColor) {
        this.drawStroke = drawStroke;
        this.strokeWidth = strokeWidth;
        if (drawStroke) {
            if (strokePath == null) {
                strokePath = new Path();
            }
            // Width and colour are set only when the paint is first created.
            if (strokePaint == null) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(strokeWidth);
                strokePaint.setColor(strokeColor);
            }

        }
    }

    private void checkSkinColor() {
        // The skin lookup falls back to the transparent resource colour, and that result is taken
        // to mean no skin colour, so the XML colour is used instead.
        if (strSkinNormalColor != null) {
            int skinNormalColor = SkinManager2.getInstance().getColor(
                    strSkinNormalColor, R.color.transparent);
            if (skinNormalColor != transparentColor) {
                normalColor = skinNormalColor;
            } else {
                normalColor = defaultNormalColor;
            }
        }
        if (!isPress) {
            mPaint.setColor(normalColor);
        } else {
            mPaint.setColor(pressColor);
        }
    }
}
