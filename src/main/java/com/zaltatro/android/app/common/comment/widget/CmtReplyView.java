/*
 * Reply label that can draw its own rounded pill behind the text, or a translucent rectangle while
 * pressed. The fill is either a fixed color from the XML attribute, which also turns off the
 * inherited skin color, or a low-alpha version of the skin's basic widget color refreshed in
 * updateSkin. setBackgroundShowed switches the padding between the two looks and redraws.
 * setIsReplyView turns on reply styling, which changes the normal text color and the press
 * feedback handled in refreshDrawableState.
 */
package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.common.comment.utils.CommentSkinUtils;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.DeviceUtils;

public class CmtReplyView extends CommentReplyIconText {
    /**
     * When false, refreshDrawableState and getNormalColor behave exactly as in the parent class.
     */
    private boolean replyStyle = false;
    private int basicColor = 0;
    private boolean backgroundShowed = false;
    private Paint fillPaint = null;
    private Paint pressPaint = null;
    /**
     * Null means no fixed color came from XML, so draw falls back to basicColor.
     */
    private Integer solidColor = null;
    private int basePaddingX = DeviceUtils.dip2px(KGApplication.getContext(), 8);
    private int basePaddingY = DeviceUtils.dip2px(KGApplication.getContext(), 3.25f);
    private int innerPadding = DeviceUtils.dip2px(KGApplication.getContext(), 10);
    /**
     * Vertical inset for the pill. It starts at 0, and draw applies twice its value at the top and
     * bottom.
     */
    private int extraPadding = 0;

    public CmtReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public CmtReplyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        Resources res = getResources();
        TypedArray ta = res.obtainAttributes(attrs, R.styleable.CmtReplyView);
        if (ta == null) {
            return;
        }
        // Index 0 is the first attribute of the CmtReplyView styleable. The default 0 equals
        // Color.TRANSPARENT, so a missing attribute and an explicit transparent value both keep
        // skin coloring.
        int color = ta.getColor(0, 0);
        if (color != Color.TRANSPARENT) {
            solidColor = color;
            // 纯色的时候，不取皮肤颜色
            skinColor = -1;
        }
        // Returns the TypedArray to the system pool, so it must not be read after this.
        ta.recycle();
    }

    public boolean isBackgroundShowed() {
        return backgroundShowed;
    }

    public void setBackgroundShowed(boolean showed) {
        // With the pill, innerPadding is added on both sides and the right side is 4.5dp shorter.
        // With extraPadding at its initial 0, that gives 18dp left, 13.5dp right and 3.25dp top
        // and bottom. Without the pill, the sides are 10dp and the top and bottom stay 3.25dp.
        if (showed) {
            setPadding(
                    basePaddingX + innerPadding,
                    basePaddingY + extraPadding * 2,
                    basePaddingX + innerPadding - DeviceUtils.dip2px(4.5f),
                    basePaddingY + extraPadding * 2);
        } else {
            setPadding(innerPadding, basePaddingY + extraPadding, innerPadding, basePaddingY + extraPadding);
        }
        backgroundShowed = showed;
        // Redraws so that draw takes the branch for the new backgroundShowed value.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (backgroundShowed) {
            if (fillPaint == null) {
                fillPaint = new Paint();
                fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            // A fixed XML color always wins over the skin-derived basicColor. The color is set on
            // every frame, so later changes to either apply on the next draw.
            fillPaint.setColor(solidColor == null ? basicColor : solidColor);
            int baseH = canvas.getHeight();
            // Inset by innerPadding horizontally so the pill sits within the padding set by
            // setBackgroundShowed.
            RectF rf = new RectF(innerPadding, extraPadding * 2, canvas.getWidth() - innerPadding, canvas.getHeight() - extraPadding * 2);
            // Half the pill height gives fully round ends. The integer division happens before
            // conversion to float, so height 41 with extraPadding 0 gives radius 20, not 20.5.
            float radius = (baseH - extraPadding * 4) / 2;
            canvas.drawRoundRect(rf, radius, radius, fillPaint);
        } else {
            if (isPressed()) {
                if (pressPaint == null) {
                    pressPaint = new Paint();
                    pressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                }
                // The pressed highlight uses the current text color with its alpha byte set to 76
                // and fills the area inside the padding.
                pressPaint.setColor(CommentSkinUtils.withAlphaByte(getCurrentTextColor(), 76));
                Rect rf = new Rect(getPaddingLeft(), getPaddingTop(), canvas.getWidth() - getPaddingRight(), canvas.getHeight() - getPaddingBottom());
                canvas.drawRect(rf, pressPaint);
            }
        }
        // Called last so the text and icon are painted over the background just drawn.
        super.draw(canvas);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // Views without reply styling keep only the parent's state handling.
        if (!replyStyle) {
            return;
        }
        if (isBackgroundShowed()) {
            if (isPressed()) {
                // With the pill shown, press feedback dims the whole view to 0.4 alpha instead of
                // drawing the highlight rectangle.
                setAlpha(.4f);
            } else {
                setAlpha(1.0f);
            }
        } else {
            // Without the pill, this redraw lets draw add or remove the pressed rectangle.
            invalidate();
        }
    }

    @Override
    public void updateSkin() {
        // skinEnabled is a parent-class flag. When it is false, neither the parent's nor this
        // class's skin colors are refreshed.
        if (!skinEnabled) {
            return;
        }
        super.updateSkin();
        // The skin's basic widget color is given an alpha byte of 15 out of 255 before use as the
        // pill fill.
        basicColor = CommentSkinUtils.withAlphaByte(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET), 15);
        if (fillPaint != null) {
            // Keeps an existing paint in step with the new color. draw also sets its color on
            // every frame.
            fillPaint.setColor(basicColor);
        }
        invalidate();
    }

    @Override
    public int getNormalColor() {
        if (!replyStyle) {
            return super.getNormalColor();
        }
        // Reply styling uses the skin's secondary text color with alpha byte 255.
        return CommentSkinUtils.withAlphaByte(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT), 255);
    }

    public void setIsReplyView(boolean isReplyView) {
        replyStyle = isReplyView;
        // Reapplies the skin so the new normal color takes effect at once.
        updateSkin();
    }
}
