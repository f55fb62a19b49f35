/*
 * RelativeLayout that, while skinning is on, takes its background from
 * CommentSkinUtils.createInputBoxDrawable, rebuilt on every updateSkin call.
 */
package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.android.app.common.comment.utils.CommentSkinUtils;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class CommentInputBgRelativeLayout extends RelativeLayout implements Skinnable {
    /**
     * Starts true, so the skin_enable attribute check in the constructor cannot change it. Only
     * setSkinEnable(false) turns skinning off.
     */
    private boolean skinEnabled = true;
    public CommentInputBgRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentInputBgRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Whether the background is set at construction depends only on attrs being non-null.
        if (attrs != null) {
            if (attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "skin_enable", false)) {
                skinEnabled = true;
            }
            updateSkin();
        }
    }

    @Override
    public void updateSkin() {
        if (skinEnabled) {
            setBackgroundDrawable(CommentSkinUtils.createInputBoxDrawable(getContext()));
        }
    }

    /**
     * Stores the flag only, so the background updates on the next updateSkin.
     */
    public void setSkinEnable(boolean skinEnable) {
        skinEnabled = skinEnable;
    }

}
