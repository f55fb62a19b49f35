/*
 * RelativeLayout variant of the comment background. When skinning is on, it sets a layered
 * background: the skin's main background under a rectangle filled with the comment shadow color.
 * The flag comes from the skin_enable app attribute at construction or from setSkinEnable, and
 * updateSkin rebuilds the layers from the current skin.
 */
package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.android.app.common.comment.utils.CommentSkinUtils;
import com.zaltatro.common.skinpro.entity.SkinBackgroundType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class CommentBgRelativeLayout extends RelativeLayout implements Skinnable {
    public CommentBgRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentBgRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Skipped when the view is built without attributes, so such instances start with no skin
        // background.
        if (attrs != null) {
            if (attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "skin_enable", false)) {
                skinEnabled = true;
            }
            updateSkin();
        }
    }

    private boolean skinEnabled;
    private Drawable overlayDrawable;

    @Override
    public void updateSkin() {
        if (skinEnabled) {
            overlayDrawable = createGradientBackground();
            Drawable back = getMainBackground();
            // The main background is the bottom layer and the shadow rectangle the top one.
            // Reversing them would put the main background over the shadow tint.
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
     * Stores the flag without reapplying it, so the background changes only on the next
     * updateSkin.
     */
    public void setSkinEnable(boolean skinEnable) {
        skinEnabled = skinEnable;
    }
}
