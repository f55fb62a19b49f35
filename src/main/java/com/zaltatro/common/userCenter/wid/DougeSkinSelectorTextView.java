/*
 * A bold follow-state button that picks its label, background and text color from an integer type.
 * setCurrType sets the label and restyles. drawableStateChanged restyles on every press, select or
 * focus change. updateSkin reloads colors and backgrounds from the current skin. applySkinColors
 * runs only from updateSkin, so until updateSkin has run the colors are 0 and both backgrounds are
 * null. fromType changes how the mutual-follow type and pressed feedback are shown.
 */
package com.zaltatro.common.userCenter.wid;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.android.commtopbar.TopBarGradients;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;

public class DougeSkinSelectorTextView extends TextView implements Skinnable {

    private int primaryColor;
    private int secondaryColor;

    private int unsetColor;
    private int widgetColor;
    private int disabledTextColor;

    private Drawable followedIcon;
    private Drawable followEachIcon;
    private Drawable followAddIcon;
    private Drawable inviteContactIcon;

    private ColorFilter primaryFilter;
    private ColorFilter secondaryFilter;

    private ColorFilter unsetFilter;
    private ColorFilter widgetFilter;
    private ColorFilter disabledFilter;

    /**
     * -1 means no type has been set yet, and styling is skipped until setCurrType is called.
     */
    private int currType = -1;
    private GradientDrawable normalBackground;
    private GradientDrawable selectedBackground;

    public DougeSkinSelectorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DougeSkinSelectorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Disabled text is the primary text color at 30% alpha. Secondary and widget colors are both
     * the common widget color, and the unset color is fixed opaque white. The stroked and outlined
     * backgrounds are rebuilt here, so a skin change also refreshes them.
     */
    private void applySkinColors() {
        primaryColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        unsetColor = 0xFFFFFFFF;
        widgetColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        disabledTextColor = SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT), 0.3f);
        secondaryColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);

        primaryFilter = SkinManager2.getInstance().getColorFilter(primaryColor);
        unsetFilter = SkinManager2.getInstance().getColorFilter(unsetColor);
        secondaryFilter = SkinManager2.getInstance().getColorFilter(secondaryColor);
        widgetFilter = SkinManager2.getInstance().getColorFilter(widgetColor);
        disabledFilter = SkinManager2.getInstance().getColorFilter(disabledTextColor);

        followedIcon = getResources().getDrawable(R.drawable.kg_ic_followed);
        followEachIcon = getResources().getDrawable(R.drawable.kg_ic_follow_each);
        followAddIcon = getResources().getDrawable(R.drawable.kg_ic_follow_add);
        inviteContactIcon = getResources().getDrawable(R.drawable.kg_ic_invite_contact);
        loadBackgrounds();
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        CommonUtils.disableHardwareLayerForHonor(this);
    }

    /**
     * Runs whenever press, select or focus state changes, so background, text color and alpha
     * follow touch feedback.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyStateStyle();
    }

    /**
     * When this is 1, the mutual-follow type gets no background and the pressed alpha dimming is
     * skipped.
     */
    private int fromType = 0;


    /**
     * Type 1 keeps the stroked background and primary color. Type 3 uses the outlined background,
     * or none when fromType is 1. Types 4 and 5 use the widget color and type 7 the disabled
     * color. Every other value, 6 included, falls to white text on the stroked background. For
     * example, type 6 shows the follow-all label in white, while type 5, with the same label, uses
     * the widget color.
     */
    private void applyStateStyle() {
        GradientDrawable currBg = normalBackground;
        int currColor = primaryColor;
        if (currType == -1)
            return;
        switch (currType) {
            case 1://已关注
                break;
            case 3://互相关注
                currBg = fromType != 1 ? selectedBackground : null;
                currColor = primaryColor;
                break;
            case 4:
                currColor = widgetColor;
                break;
            case 5:
                currColor = widgetColor;
                break;
            case 7:
                currColor = disabledTextColor;
                break;
            default:
                currColor = unsetColor;
                break;

        }
        setBackgroundDrawable(currBg);
        setTextColor(currColor);
        if (fromType != 1) {
            // Pressed, selected or focused gives 0.6 alpha, otherwise 1. Because this runs from
            // drawableStateChanged, the dimming appears on touch and clears on release.
            setAlpha(isPressed() || isSelected() || isFocused() ? 0.6f : 1);
        }
    }

    @Override
    public void updateSkin() {
        applySkinColors();
        applyStateStyle();
    }

    /**
     * Types 1 and 7 share the followed label and types 5 and 6 share the follow-all label. Any
     * value outside 1, 3, 4, 5, 6 and 7 gets the plain follow label. The style is reapplied at
     * once so label and colors stay in step.
     */
    public void setCurrType(int type) {
        currType = type;
        switch (currType) {
            case 1://已关注
            case 7:
                setText("已关注");
                break;
            case 3://互相关注
                setText("互相关注");
                break;
            case 4://邀请他
                setText("邀请TA");
                break;
            case 5:
            case 6:
                setText("全部关注");
                break;
            default:
                setText("关注");
                break;
        }
        applyStateStyle();
    }

    /**
     * Both drawables come from TopBarGradients with this view's context: the stroked one is the
     * normal background and the outlined one marks mutual follow.
     */
    private void loadBackgrounds() {
        normalBackground = TopBarGradients.createStrokedBackground(getContext());
        selectedBackground = TopBarGradients.createOutlinedBackground(getContext());
    }

    /**
     * Only stores the value, which takes effect on the next restyle from setCurrType, updateSkin
     * or a drawable-state change.
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
