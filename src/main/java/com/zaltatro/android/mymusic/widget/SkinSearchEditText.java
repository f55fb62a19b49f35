/*
 * A search edit text whose hint color follows the skin's SECONDARY_TEXT color. The color is set
 * only when updateSkin is called; the color of the typed text is left as it is.
 */
package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.widget.base.KugouEditText;

public class SkinSearchEditText extends KugouEditText implements Skinnable {
    public SkinSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void updateSkin() {
        // Only the hint color changes here; the text color comes from the base class or the
        // layout.
        setHintTextColor(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
    }
}
