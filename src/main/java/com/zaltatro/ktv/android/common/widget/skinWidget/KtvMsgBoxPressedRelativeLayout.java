/*
 * Recolours its own background from the current skin: the list-selected colour while pressed or
 * selected, otherwise the message-box colour. The colour is chosen in changeDrawableState, which a
 * skin update calls directly; the drawableStateChanged override only passes through to the
 * superclass.
 */
package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.widget.pressedLayout.AbsPressedReLayout;

/**
 * Pressed-state layout using the skin's message box colour as background.
 */
public class KtvMsgBoxPressedRelativeLayout extends AbsPressedReLayout implements Skinnable {

    public KtvMsgBoxPressedRelativeLayout(Context context) {
        super(context);
    }

    public KtvMsgBoxPressedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvMsgBoxPressedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    public void changeDrawableState() {
        super.changeDrawableState();
        boolean pressed = isPressed();
        // Both colours are fetched on every call, so a new skin shows the next time this runs.
        int pressBackgroundColor = SkinManager2.getInstance().getColor("skin_list_selected", R.color.skin_list_selected);
        int noPressBackgroundColor = SkinManager2.getInstance().getColor(SkinColorType.MSG_BOX);
        setBackgroundColor(pressed || isSelected() ? pressBackgroundColor : noPressBackgroundColor);
    }

    @Override
    public void setEnable(boolean isEnable){
        // Only stores the flag in the inherited field, without calling the superclass or
        // redrawing.
        enable = isEnable;
    }

    @Override
    public void updateSkin() {
        changeDrawableState();
    }

}
