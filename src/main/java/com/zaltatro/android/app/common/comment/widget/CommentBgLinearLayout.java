/*
 * LinearLayout whose background is the skin's main background with a rectangle in the comment
 * shadow color layered over it. Skinning is off unless the skin_enable app attribute is true or
 * setSkinEnable(true) is called. When it is on, updateSkin rebuilds both layers from the current
 * skin each time it runs.
 */
package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.android.app.common.comment.utils.CommentSkinUtils;
import com.zaltatro.common.skinpro.entity.SkinBackgroundType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;

/**
 * 评论背景线性布局,根据皮肤切换背景
 */
public class CommentBgLinearLayout extends LinearLayout implements Skinnable {
    public CommentBgLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentBgLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With no attributes, as when built from code, no background is applied here. Skinning
        // stays off until setSkinEnable and then updateSkin are called.
        if (attrs != null) {
            if (attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "skin_enable", false)) {
                skinEnabled = true;
            }
            updateSkin();
        }
    }

    /**
     * There is no initializer, so the value set in the constructor is kept.
     */
    private boolean skinEnabled;
    private Drawable overlayDrawable;

    @Override
    public void updateSkin() {
        if (skinEnabled) {
            // A fresh overlay is built on every call so it picks up the current shadow color.
            overlayDrawable = createGradientBackground();
            Drawable back = getMainBackground();
            // Layer order matters: the main skin background is drawn first and the shadow-colored
            // rectangle over it.
            setBackgroundDrawable(new LayerDrawable(new Drawable[]{back,overlayDrawable}));
        }
    }

    private Drawable createGradientBackground(){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(CommentSkinUtils.getShadowColor());
        return drawable;
    }

    private Drawable getMainBackground(){
        return SkinManager2.getInstance().getBackgroundDrawable(SkinBackgroundType.MAIN);
    }

    /**
     * Only stores the flag, so call updateSkin afterward to apply it. Turning it off leaves the
     * current background in place.
     */
    public void setSkinEnable(boolean skinEnable) {
        skinEnabled = skinEnable;
    }
}
