package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;

public class XSkinPrimaryIconText extends TextView implements Skinnable {
  private int secondaryColor;
  private int primaryColor;
  private boolean noSkin;

  public void setNoSkin(boolean isNoSkin) {
    this.noSkin = isNoSkin;
  }

  public XSkinPrimaryIconText(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public XSkinPrimaryIconText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    loadColors();
    setTextColor((!this.isPressed() && !this.isSelected() && !this.isFocused()) ? secondaryColor : primaryColor);
  }

  private void loadColors() {
    secondaryColor = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
    primaryColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    if (noSkin) {
      return;
    }
    loadColors();
    setTextColor((!isPressed() && !this.isSelected() && !this.isFocused()) ? secondaryColor : primaryColor);
  }

  @Override
  public void updateSkin() {
    if (noSkin) {
      return;
    }
    loadColors();
    setTextColor((!isPressed() && !this.isSelected() && !this.isFocused()) ? secondaryColor : primaryColor);
  }

}
