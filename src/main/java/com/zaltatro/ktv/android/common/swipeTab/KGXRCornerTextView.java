/*
 * Text view that centres its text and can draw a rounded 13 dip background behind it, coloured by
 * selection and the current skin. Selected text uses the skin primary text colour with fake bold
 * and a line-coloured fill; unselected text uses the secondary text colour over a transparent
 * fill. updateSkin applies colour, weight and background together, and it runs from init,
 * setIsSelected and skin changes.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;

public class KGXRCornerTextView extends TextView implements Skinnable {
    private GradientDrawable background;
    private int radius;
    private int bgColor;
    private int textColor;
    private boolean selected;
    private int padding = 12;
    private float offsetRatio = 0.1f;
    private float spacingRatio = 0.04f;
    private float scaleRatio = 0.8f;
    /**
     * Defaults to false, so no background is drawn until this is set.
     */
    private boolean isShowBg = false;

    /**
     * Only stores the flag; the background changes at the next setIsSelected or updateSkin.
     */
    public void setIsShowBg(boolean isShowBg) {
        this.isShowBg = isShowBg;
    }

    public KGXRCornerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGXRCornerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        background = new GradientDrawable();
        selected = false;
        init();
    }

    private void init() {
        radius = DeviceUtils.dip2px(13.0f);
        setGravity(Gravity.CENTER);
        // Starts not bold; updateSkin then sets boldness from the selection state.
        getPaint().setFakeBoldText(false);
        background.setCornerRadius(radius);
        updateSkin();
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
        updateSkin();
    }

    @Override
    public void updateSkin() {
        if (selected) {
            bgColor = SkinManager2.getInstance().getColor(SkinColorType.LINE);
            textColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        } else {
            bgColor = Color.parseColor("#00000000");
            textColor = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
        }
        setTextColor(textColor);
        // Boldness follows selection, so selecting a tab both recolours it and thickens its text.
        getPaint().setFakeBoldText(selected);
        background.setColor(bgColor);
        // The fill colour is always computed, but the drawable is attached only when isShowBg is
        // set; otherwise any background is removed.
        if (isShowBg) {
            setBackgroundDrawable(background);
        } else {
            setBackgroundDrawable(null);
        }

    }

}
