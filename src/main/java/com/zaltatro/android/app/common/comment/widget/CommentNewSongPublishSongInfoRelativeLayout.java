/*
 * Song-info panel background: a rectangle with 8dp rounded corners. It is filled with a fixed
 * color constant for light and solid-light skins and with the skin's USER_RANK color otherwise. It
 * is built at construction and rebuilt on every updateSkin call, so a skin change always gets a
 * fresh drawable with the current color.
 */
package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;

public class CommentNewSongPublishSongInfoRelativeLayout extends LinearLayout implements Skinnable {
    public CommentNewSongPublishSongInfoRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentNewSongPublishSongInfoRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateSkin();
    }

    @Override
    public void updateSkin() {
        boolean isLightTheme = SkinManager.isLightSkin() || SkinManager.isSolidLightSkin();
        // Creates a new drawable on each call, so one built for a previous skin is never reused.
        setBackground(createBackground(isLightTheme));
    }

    private Drawable createBackground(boolean isLightTheme){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(isLightTheme ?
            0xffffffff : SkinManager2.getInstance().getColor(SkinColorType.USER_RANK));
        // dip2px converts the 8dp corner radius to pixels for the current screen.
        drawable.setCornerRadius(DeviceUtils.dip2px(8));
        return drawable;
    }
}
