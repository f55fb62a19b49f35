/*
 * TextView that takes its colors from the current skin: a tint of the common widget color as its
 * background and the headline text color for its text. Colors are applied once in each constructor
 * and again whenever setSkinEnabled is called. It does not follow later skin changes by itself.
 */
package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;

public class CmtAddNewView extends TextView {

    private boolean skinEnabled = true;

    public CmtAddNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySkinColors();
    }

    public CmtAddNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applySkinColors();
    }

    /**
     * Setting false only stops further recoloring. Colors already applied stay until something
     * else changes them.
     */
    public void setSkinEnabled(boolean skinEnabled) {
        this.skinEnabled = skinEnabled;
        applySkinColors();
    }

    private void applySkinColors() {
        if (skinEnabled) {
            // The widget color is passed through adjustAlpha with factor 0.14 before it is used as
            // the background.
            setBackgroundColor(SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET), .14f));
            setTextColor(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
        }
    }

}
