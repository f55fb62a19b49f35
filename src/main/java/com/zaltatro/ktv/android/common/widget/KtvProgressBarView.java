/*
 * Progress bar whose track and fill are rounded shapes built in code instead of taken from a
 * theme. setProgressColor stacks a translucent track, based on the skin's secondary text color,
 * under a fill wrapped in a clip layer. setPercentage turns a 0–1 fraction into progress on the
 * default 0–100 range.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.helper.ColorUtils;

/**
 * 自定义样式的直接的ProgressBar
 */

public class KtvProgressBarView  extends ProgressBar{

    public KtvProgressBarView(Context context) {
        this(context, null, 0);
    }

    public KtvProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setProgressColor(Color.parseColor("#2299ED"));


    }

    private void setProgressColor(int progressColor) {
        // Both layers share an 8 dp corner radius.
        final int radius = CommonUtils.dpToPx(getContext(), 8);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        // The alpha 0x4c is 76 out of 255, about 30% opacity; the skin color is read once, when
        // the view is built.
        background.setColor(ColorUtils.withAlpha(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT), 0x4c));

        GradientDrawable progress = new GradientDrawable();
        progress.setCornerRadius(radius);
        progress.setColor(progressColor);

        // The clip shows a share of the fill from the left that follows the drawable's level,
        // which ProgressBar sets from the progress.
        Drawable progressShape = new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] layers = new Drawable[]{
                background, progressShape
        };

        LayerDrawable layer = new LayerDrawable(layers);
        // These ids let ProgressBar find the track and the layer whose level follows the progress.
        layer.setId(0, android.R.id.background);
        layer.setId(1, android.R.id.progress);

        setProgressDrawable(layer);
    }

    public void setPercentage(float percentage) {

        // Values above 1 are clamped to 1, and the product is truncated: 0.456 gives 45. Negative
        // values pass through, and ProgressBar clamps them to its minimum.
        percentage = percentage > 1f ? 1f : percentage;
        int progress = (int)(percentage * 100);

        setProgress(progress);
    }
}
