/*
 * Clips a FrameLayout's children to a rounded rectangle whose corner radius comes from a dimension
 * resource. Construction reads the clip flag from XML and may switch the view to a software layer.
 * Each draw clips the canvas to a cached path before drawing children. onMeasure marks that path
 * stale when the measured size changes, and getRoundRectPath rebuilds it on the next draw.
 */
package com.zaltatro.android.app.fanxing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.LogUtils;

public class SkinRectFrameLayout extends FrameLayout {

    private float cornerRadius = 0;
    private Path roundRectPath = new Path();

    private boolean pathValid;
    private boolean clipEnabled = true;

    public SkinRectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinRectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinRectLinearLayout);
            if (typedArray != null) {
                // All three branches take the radius from the dimension resource; only the clip
                // flag comes from XML.
                cornerRadius = getResources().getDimension(R.dimen.kg_navigation_playlist_icon_corner_radius);
                // attribute index 1 is the clip flag
                clipEnabled = typedArray.getBoolean(1, true);
                typedArray.recycle();
            } else {
                cornerRadius = getResources().getDimension(R.dimen.kg_navigation_playlist_icon_corner_radius);
            }
        } else {
            cornerRadius = getResources().getDimension(R.dimen.kg_navigation_playlist_icon_corner_radius);
        }

        String model = android.os.Build.MODEL;
        // Hardware-accelerated canvases before API 18 cannot clip to a Path, so a software layer
        // lets dispatchDraw's clipPath take effect; the model check applies the same layer on the
        // three listed devices at any API level.
        if (Build.VERSION.SDK_INT < 19 && Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else if (model.contains("MX5") || model.contains("MX4") || model.contains("Redmi Note 3")) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipEnabled) {
            try {
                // If clipPath throws, the error is logged and children are drawn unclipped instead
                // of the draw failing.
                canvas.clipPath(getRoundRectPath());
            } catch (UnsupportedOperationException e) {
                LogUtils.error(e);
            }
        }
        super.dispatchDraw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read before super.onMeasure overwrites them; both are 0 on the first pass.
        int oldw = getMeasuredWidth();
        int oldh = getMeasuredHeight();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (clipEnabled) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();

            // For example, going from 200x100 to 200x120 clears pathValid, so the next draw
            // rebuilds the path; an unchanged size keeps the cached one.
            if (w != oldw || h != oldh) {
                pathValid = false;
            }
        }
    }


    private Path getRoundRectPath() {
        if (pathValid) {
            return roundRectPath;
        }

        // Uses the laid-out size at draw time; radius 8 on a 200x100 view gives the rectangle 0,0
        // to 200,100 with 8-pixel corners.
        roundRectPath.reset();
        int w = getWidth();
        int h = getHeight();

        RectF rectF = new RectF(0, 0, w, h);
        roundRectPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        pathValid = true;
        return roundRectPath;
    }


}
