/*
 * Input container that, while skinning is on, fills its background with a plain rectangle in the
 * skin's USER_RANK color. Skinning is enabled by the skin_enable app attribute or by
 * setSkinEnable. Each updateSkin call builds a new drawable from the current skin color.
 */
package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;

/**
 * 输入组件的容器,根据皮肤切换背景
 */
public class CommentEditContainerBgLinearLayout extends LinearLayout implements Skinnable {
    public CommentEditContainerBgLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentEditContainerBgLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only views created with attributes get the background at construction. Otherwise nothing
        // is applied until updateSkin runs with skinning enabled.
        if (attrs != null) {
            if (attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "skin_enable", false)) {
                skinEnabled = true;
            }
            updateSkin();
        }
    }

    private boolean skinEnabled;
    /**
     * Holds the latest drawable built by updateSkin.
     */
    private Drawable background;

    @Override
    public void updateSkin() {
        if (skinEnabled) {
            background = createBackground();
            setBackgroundDrawable(background);
        }
    }

    private Drawable createBackground(){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(SkinManager2.getInstance().getColor(SkinColorType.USER_RANK));
        return drawable;
    }


    /**
     * Does not reapply, so call updateSkin to see the change. Disabling leaves the last background
     * in place.
     */
    public void setSkinEnable(boolean skinEnable) {
        skinEnabled = skinEnable;
    }
}
