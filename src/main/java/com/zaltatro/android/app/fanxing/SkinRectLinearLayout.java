/*
 * Provides a LinearLayout that clips its children to a rounded rectangle and can paint a
 * skin-colored rounded background. Construction reads a background flag and a clip flag from XML,
 * takes the radius from a dimension resource, and may switch to a software layer. Drawing and
 * measuring share a cached clip path that is rebuilt after a size change. The background is
 * applied only when updateSkin runs, using the current skin colors.
 */
package com.zaltatro.android.app.fanxing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinResourceManager;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.LogUtils;

public class SkinRectLinearLayout extends LinearLayout implements Skinnable {

    private float cornerRadius = 0;
    private Path roundRectPath = new Path();

    private boolean pathValid;
    /**
     * When false, updateSkin removes any background instead of drawing one.
     */
    private boolean backgroundEnabled = true;
    private boolean clipEnabled = true;

    public SkinRectLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinRectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinRectLinearLayout);
            if (typedArray != null) {
                // The radius is shared by the clip path and the background drawable, so both
                // corners match.
                cornerRadius = getResources().getDimension(R.dimen.kan_main_common_round_conner);
                // attribute index 0 is the background flag, index 1 the clip flag
                backgroundEnabled = typedArray.getBoolean(0, true);
                clipEnabled = typedArray.getBoolean(1, true);
                typedArray.recycle();
            } else {
                cornerRadius = getResources().getDimension(R.dimen.kan_main_common_round_conner);
            }
        } else {
            cornerRadius = getResources().getDimension(R.dimen.kan_main_common_round_conner);
        }

        String model = android.os.Build.MODEL;
        // Before API 18 a hardware canvas cannot clip to a Path; the software layer lets clipPath
        // work, and the listed models get it at any API level.
        if (Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else if (model.contains("MX5") || model.contains("MX4") || model.contains("Redmi Note 3")) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * A new GradientDrawable is built on every call, so each skin update picks up fresh fill and
     * border colors.
     */
    private void applyBackground() {
        if (!backgroundEnabled) {
            setBackgroundDrawable(null);
            return;
        }
        int bgColor = SkinResourceManager.getInstance().getColor(SkinColorType.MSG_BOX);
        int borderColor = SkinResourceManager.getInstance().getColor(SkinColorType.LINE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(bgColor);
        // A 1-pixel border in the skin's line color, drawn along the same rounded outline as the
        // fill.
        gradientDrawable.setStroke(1,borderColor);
        setBackgroundDrawable(gradientDrawable);
    }

    @Override
    public void updateSkin() {
        applyBackground();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipEnabled) {
            try {
                // A failing clipPath is logged and children still draw, only without rounded
                // corners.
                canvas.clipPath(getRoundRectPath());
            } catch (UnsupportedOperationException e) {
                LogUtils.error(e);
            }
        }
        super.dispatchDraw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int oldw = getMeasuredWidth();
        int oldh = getMeasuredHeight();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (clipEnabled) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();

            // A changed measured size clears the cache so the next draw rebuilds the path at the
            // new size.
            if (w != oldw || h != oldh) {
                pathValid = false;
            }
        }
    }


    private Path getRoundRectPath() {
        if (pathValid) {
            return roundRectPath;
        }

        // Built from the laid-out width and height; e.g. radius 10 on 300x80 gives corners of 10
        // pixels.
        roundRectPath.reset();
        int w = getWidth();
        int h = getHeight();

        RectF rectF = new RectF(0, 0, w, h);
        roundRectPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        pathValid = true;
        return roundRectPath;
    }

}
