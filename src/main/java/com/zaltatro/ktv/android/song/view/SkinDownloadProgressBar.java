/*
 * Progress bar whose progress drawable is built in code: a transparent track under a rounded fill
 * that is clipped from the left and tinted with a chosen color or the skin's widget color. The
 * constructors build the drawable once. setProgressColor and setProgressCorner only store values,
 * so refreshProgressDrawable must be called afterwards for them to take effect.
 */
package com.zaltatro.ktv.android.song.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

public class SkinDownloadProgressBar extends ProgressBar {

    /**
     * -1 means use the skin color. Because -1 equals opaque white 0xFFFFFFFF, choosing that color
     * also falls back to the skin color.
     */
    private int progressColor = -1;
    /**
     * Field initializers run after ProgressBar's constructor returns and before
     * applyProgressDrawable, so the corner radius is already set when the drawable is first built.
     */
    private float progressCorner = getResources().getDimension(R.dimen.common_corner_radius_9_0);

    public SkinDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyProgressDrawable();
    }

    public SkinDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyProgressDrawable();
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setProgressCorner(float progressCorner) {
        this.progressCorner = progressCorner;
    }

    private void applyProgressDrawable() {
        setProgressDrawable(getProgressBarBgDrawable());
    }

    public Drawable getProgressBarBgDrawable() {

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.TRANSPARENT);

        GradientDrawable drawable = new GradientDrawable();
        if (progressColor != -1) {
            drawable.setColor(progressColor);
        } else {
            drawable.setColor(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
        }
        drawable.setCornerRadius(progressCorner);

        // ProgressBar sets the level of the layer tagged progress, and the clip shows the left
        // fraction level/10000 of the fill; for example, progress 30 of max 100 shows the left
        // 30%.
        ClipDrawable d = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // Alpha 0x4D is 77 of 255, about 30% opacity.
        d.setAlpha((int)(Color.alpha(0x4DFFFFFF)));

        LayerDrawable progressDrawable = new LayerDrawable(new Drawable[] { bg, d });

        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.progress);

        return progressDrawable;
    }

    public void refreshProgressDrawable() {
        setProgressDrawable(getProgressBarBgDrawable());
    }
}
