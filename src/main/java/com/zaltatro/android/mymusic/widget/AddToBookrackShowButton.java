/*
 * A button whose text color and background come from the current skin: the background is a
 * transparent rounded rectangle outlined in the skin's COMMON_WIDGET color. Both constructors run
 * initView, which applies the text color, the background and a fixed mini text size. updateSkin
 * reapplies only the color and the background, so the text size set once at construction is kept
 * across skin changes.
 */
package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class AddToBookrackShowButton extends Button implements Skinnable {
  public AddToBookrackShowButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public AddToBookrackShowButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView() {
    updateTextColor();
    updateBackground();
    // The unit is raw pixels because getDimensionPixelSize has already converted the dimension;
    // the default sp unit would scale the value a second time.
    setTextSize(
        TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_button_text_size_mini));
  }

  @Override
  public void updateSkin() {
    updateTextColor();
    updateBackground();
  }

  @SuppressWarnings({"deprecation", "ConstantConditions"})
  public void updateTextColor() {
    setTextColor(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
  }

  @SuppressWarnings({"deprecation", "ConstantConditions"})
  public void updateBackground() {
    setBackgroundDrawable(createBackground());
  }

  /**
   * A new drawable is built on each call, so the stroke takes the COMMON_WIDGET color the skin has
   * at that moment.
   */
  public Drawable createBackground() {
    GradientDrawable background = new GradientDrawable();
    int width = getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width);
    background.setStroke(width, SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
    background.setShape(GradientDrawable.RECTANGLE);
    // The fill has zero alpha, so only the stroke outline shows.
    background.setColor(0x00000000);
    int radius = getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0);
    background.setCornerRadius(radius);
    return background;
  }
}
