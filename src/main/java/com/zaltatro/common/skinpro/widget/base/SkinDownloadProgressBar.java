package com.zaltatro.common.skinpro.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.zaltatro.android.commtopbar.TopBarGradients;
import com.zaltatro.common.R;

public class SkinDownloadProgressBar extends ProgressBar {

  private int progressColor = -1;

  public SkinDownloadProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initProgressDrawable();
  }

  public SkinDownloadProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initProgressDrawable();
  }

  public int getProgressColor() {
    return progressColor;
  }

  public void setProgressColor(int progressColor) {
    this.progressColor = progressColor;
  }

  private void initProgressDrawable() {
    setProgressDrawable(getProgressBarBgDrawable());
  }

  public Drawable getProgressBarBgDrawable() {

    GradientDrawable defaultDrawable = new GradientDrawable();
    defaultDrawable.setColor(Color.TRANSPARENT);
    // 原为空数组, 绘制时抛异常: 同 song.view.SkinDownloadProgressBar, 通用控件色 30% 透明度, 按钮文字在其上可读
    GradientDrawable gradientDrawable = TopBarGradients
        .createGradientFromColors(new int[] {0x4D00A9FF, 0x4D00A9FF});
    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.common_corner_radius_9_0));
    ClipDrawable progressDrawable = new ClipDrawable(gradientDrawable, Gravity.LEFT,
        ClipDrawable.HORIZONTAL);

    LayerDrawable drawable = new LayerDrawable(new Drawable[] { defaultDrawable, progressDrawable });
    drawable.setId(0, android.R.id.background);
    drawable.setId(1, android.R.id.progress);

    return drawable;
  }

  public void refreshProgressDrawable() {
    setProgressDrawable(getProgressBarBgDrawable());
  }

}
