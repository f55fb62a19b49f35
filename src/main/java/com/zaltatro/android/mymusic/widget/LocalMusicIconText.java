/*
 * A TextView that tints its compound drawables with skin colors: SECONDARY_TEXT normally and
 * COMMON_WIDGET while pressed, selected or focused. updateSkin snapshots the drawables and builds
 * both filters, then applies them; drawableStateChanged reapplies them on every state change.
 * Before the first updateSkin the snapshot is null and nothing is tinted, so call updateSkin again
 * after changing the compound drawables.
 */
package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class LocalMusicIconText extends TextView implements Skinnable {
  private ColorFilter normalFilter;
  private ColorFilter activeFilter;

  private Drawable[] compoundDrawables;

  public LocalMusicIconText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LocalMusicIconText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private void updateColors() {
    // Stores the drawables present now; drawables set later are not in this array.
    compoundDrawables = getCompoundDrawables();

    int secondaryTextColor = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
    int widgetColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);

    normalFilter = SkinManager2.getInstance().getColorFilter(secondaryTextColor);
    activeFilter = SkinManager2.getInstance().getColorFilter(widgetColor);
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    applyColorFilters();
  }

  private void applyColorFilters() {
    if (compoundDrawables == null) {
      return;
    }
    // Any one of the three states switches every drawable to the active filter.
    boolean isActiveState = isPressed() || isSelected() || isFocused();
    for (Drawable drawable : compoundDrawables) {
      if (drawable == null) {
        continue;
      }
      // mutate gives the drawable its own state, so the filter does not also tint other views that
      // share the same resource drawable.
      drawable.mutate().setColorFilter(isActiveState ? activeFilter : normalFilter);
    }
  }

  @Override
  public void updateSkin() {
    updateColors();
    applyColorFilters();
  }
}
