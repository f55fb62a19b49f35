/*
 * Image button that shows one of two drawables for the favored and not-favored states, and tints
 * the not-favored icon with the skin's basic widget color. Both resource ids come from XML
 * attributes with built-in fallbacks, and the constructor builds both drawables once through
 * loadAttributes. setFav refreshes the tint through updateSkin before showing the not-favored
 * icon. A value given to setDrawableAlpha only takes effect at the next updateSkin.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;

/**
 * 收藏按钮，支持切换换肤
 */
public class FavButton extends ImageView implements Skinnable {

    /**
     * 是否收藏
     */
    private boolean favored = false;
    private Drawable notFavDrawable;
    private Drawable favDrawable;

    // 收藏时和不收藏的时候的图标
    private int notFavResId;
    private int favResId;

    //用于对bitmapDrawable这一类的着色Drawable设置透明度
    private float drawableAlpha = 1.0F;

    public FavButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FavButton);
        loadAttributes(a);
        a.recycle();
    }

    public FavButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FavButton, defStyle, 0);
        loadAttributes(a);
        a.recycle();
    }

    private void loadAttributes(TypedArray a) {
        favResId = a.getResourceId(R.styleable.FavButton_fav_src,
                R.drawable.svg_kg_common_btn_favor);
        notFavResId = a.getResourceId(R.styleable.FavButton_notfav_src,
                R.drawable.svg_kg_common_btn_unfavor);

        favDrawable = getResources().getDrawable(favResId);
        // The not-favored icon is wrapped in a new BitmapDrawable over the same bitmap, so the
        // color filter is held by this instance. The resource must load as a BitmapDrawable, or
        // the cast throws.
        notFavDrawable = new BitmapDrawable(((BitmapDrawable)getResources().getDrawable(notFavResId)).getBitmap());
        // At construction drawableAlpha still holds its initial 1.0, so the first tint is fully
        // opaque.
        ColorFilter colorFilter = SkinManager2.getInstance().getAlphaColorFilter(
                SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET),
                drawableAlpha);
        notFavDrawable.setColorFilter(colorFilter);
    }

    public void setDrawableAlpha(float alpha){
        drawableAlpha = alpha;
    }

    /**
     * 设置是否收藏
     *
     * @param fav true:收藏 false:没有收藏
     */
    public void setFav(boolean fav) {
        this.favored = fav;
        // Only the not-favored icon is tinted, so the skin color is reapplied just for that state.
        if (!favored) {
            updateSkin();
        }
        this.setImageDrawable(favored ? favDrawable : notFavDrawable);
    }

    @Override
    public void updateSkin() {
        float alpha;
        // Solid-color skins always use full alpha; other skins use the value from
        // setDrawableAlpha.
        if (SkinManager2.isSolidColorSkin()) {
            alpha = 1;
        } else {
            alpha = drawableAlpha;
        }

        ColorFilter colorFilter = SkinManager2.getInstance().getAlphaColorFilter(
                SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET),
                alpha);
        notFavDrawable.setColorFilter(colorFilter);

    }
}
