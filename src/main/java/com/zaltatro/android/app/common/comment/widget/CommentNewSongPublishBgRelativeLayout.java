/*
 * RelativeLayout background that follows the skin type: light and solid-light skins get a fixed
 * color, and other skins get the skin's main background drawable. It applies this once at
 * construction, unconditionally, and again on each updateSkin call.
 */
package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.skinpro.entity.SkinBackgroundType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class CommentNewSongPublishBgRelativeLayout extends RelativeLayout implements Skinnable {
    public CommentNewSongPublishBgRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentNewSongPublishBgRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateSkin();
    }


    @Override
    public void updateSkin() {
        // Either light-skin check alone is enough to pick the fixed color.
        boolean isLightTheme = SkinManager.isLightSkin() || SkinManager.isSolidLightSkin();
        if (isLightTheme) {
            setBackgroundColor(0xfffafafa);
        } else {
            setBackground(SkinManager2.getInstance().getBackgroundDrawable(SkinBackgroundType.MAIN));
        }
    }
}
