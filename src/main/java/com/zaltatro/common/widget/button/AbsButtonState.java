package com.zaltatro.common.widget.button;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.ui.drawable.SkinDrawable;

/**
 * 通用按钮的一种外观：子类给出背景（createDrawable 或 createBackground）和文字颜色（getTextColor），
 * 颜色按当前皮肤取。KGCommonButton 创建、换肤时把它应用到自己身上。
 * 按钮不可用时，disableStyle 不为 0 则整体变为 30% 不透明度。width 大于 0 时按钮宽度固定为 width。
 */
public abstract class AbsButtonState {

    private static int tintColor;
    private static ColorFilter tintFilter;

    protected View view;
    protected int disableStyle;
    protected int size;
    protected int width = -1;
    protected boolean withSkin = true;
    private String appliedSkinId;

    public void attachView(View view) {
        this.view = view;
    }

    public void setDisableStyle(int disableStyle) {
        this.disableStyle = disableStyle;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setWithSkin(boolean withSkin) {
        this.withSkin = withSkin;
    }

    protected Resources getResources() {
        return view != null ? view.getResources() : KGCommonApplication.getContext().getResources();
    }

    /** 当前皮肤下某用途的颜色。 */
    protected int getColor(com.zaltatro.common.skinpro.skincolor.SkinColorType type) {
        return SkinManager2.getInstance().getColor(type);
    }

    protected int getSkinColor(Enum<?> type) {
        return SkinManager2.getInstance().getColor(type);
    }

    /** 圆角矩形背景：填充色 fill，描边色 stroke（0 为无描边）。 */
    protected Drawable roundRect(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fill);
        if (stroke != 0) {
            drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width), stroke);
        }
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return drawable;
    }

    /** 准备着色用的颜色过滤器；颜色不变时沿用上次的。 */
    public static synchronized void prepareTint(int color) {
        if (tintFilter == null || tintColor != color) {
            tintColor = color;
            tintFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** 按钮上的图标按颜色着色后的副本，原图不变。 */
    public static Drawable tintDrawable(Drawable source, int color) {
        if (source == null) {
            return null;
        }
        prepareTint(color);
        return new SkinDrawable(source, tintFilter);
    }

    /** 背景，默认由 createDrawable 给出。 */
    protected Drawable createBackground() {
        return createDrawable();
    }

    /** 子类的背景图；返回 null 时不换背景。 */
    protected Drawable createDrawable() {
        return null;
    }

    protected int getTextColor() {
        return getColor(com.zaltatro.common.skinpro.skincolor.SkinColorType.PRIMARY_TEXT);
    }

    public void applyBackground(View v) {
        Drawable background = createBackground();
        if (background != null) {
            v.setBackground(background);
        }
        if (disableStyle != 0) {
            v.setAlpha(v.isEnabled() ? 1f : 0.3f);
        }
        appliedSkinId = SkinManager2.getCurrentSkinId();
    }

    public void applyTextColor(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(getTextColor());
        }
        appliedSkinId = SkinManager2.getCurrentSkinId();
    }

    /** 换肤后是否需要重新应用（跟随皮肤且皮肤已变）。 */
    public boolean isSkinChanged() {
        return withSkin && (appliedSkinId == null || !appliedSkinId.equals(SkinManager2.getCurrentSkinId()));
    }

    /** 固定宽度时返回新的 {宽, 高}，否则返回 null 保持原尺寸。 */
    public int[] measure(int measuredWidth, int measuredHeight) {
        if (width > 0) {
            return new int[]{width, measuredHeight};
        }
        return null;
    }
}
