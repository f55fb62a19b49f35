/*
 * A follow-state button that shows the state through text color and an optional left icon rather
 * than a background. setCurrType sets the label and restyles. drawableStateChanged restyles on
 * touch-state changes. Colors come either from the current skin through updateSkin or from fixed
 * app colors through applyDefaultColors, and the two overwrite each other. Pressed, selected or
 * focused turns text and icon white, except for type 7.
 */
package com.zaltatro.common.userCenter.wid;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.widget.Skinnable;

public class SkinSelectorTextView extends TextView implements Skinnable {

    private int iconColor;
    private int normalColor;
    private int pressedColor;
    private int selectedColor;
    private int disabledColor;

    private Drawable followedIcon;
    private Drawable followEachIcon;
    private Drawable followAddIcon;
    private Drawable inviteContactIcon;

    private ColorFilter iconFilter;
    private ColorFilter normalFilter;
    private ColorFilter pressedFilter;
    private ColorFilter selectedFilter;
    private ColorFilter disabledFilter;

    /**
     * -1 means no type has been set yet, and applyStateStyle does nothing until setCurrType is
     * called.
     */
    private int currType = -1;

    public SkinSelectorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSelectorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Normal, icon and selected colors are all the skin's common widget color. Disabled is primary
     * text at 30% alpha, and pressed is fixed opaque white. This only loads values; updateSkin
     * restyles right after.
     */
    private void applySkinColors() {
        normalColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        iconColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        selectedColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        disabledColor = SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT), 0.3f);
        pressedColor = 0xFFFFFFFF;

        normalFilter = SkinManager2.getInstance().getColorFilter(normalColor);
        iconFilter = SkinManager2.getInstance().getColorFilter(iconColor);
        pressedFilter = SkinManager2.getInstance().getColorFilter(pressedColor);
        selectedFilter = SkinManager2.getInstance().getColorFilter(selectedColor);
        disabledFilter = SkinManager2.getInstance().getColorFilter(disabledColor);

        followedIcon = getResources().getDrawable(R.drawable.kg_ic_followed);
        followEachIcon = getResources().getDrawable(R.drawable.kg_ic_follow_each);
        followAddIcon = getResources().getDrawable(R.drawable.kg_ic_follow_add);
        inviteContactIcon = getResources().getDrawable(R.drawable.kg_ic_invite_contact);


    }


    /**
     * Fills the same fields from fixed app color resources instead of the skin and restyles
     * immediately. A later updateSkin replaces these colors with skin colors.
     */
    public void applyDefaultColors() {
        normalColor = getResources().getColor(R.color.color_8846FF);
        iconColor = getResources().getColor(R.color.color_8846FF);
        selectedColor = getResources().getColor(R.color.color_8846FF);
        disabledColor = getResources().getColor(R.color.skin_primary_disable_text);
        pressedColor = 0xFFFFFFFF;

        normalFilter = SkinManager2.getInstance().getColorFilter(normalColor);
        iconFilter = SkinManager2.getInstance().getColorFilter(iconColor);
        pressedFilter = SkinManager2.getInstance().getColorFilter(pressedColor);
        selectedFilter = SkinManager2.getInstance().getColorFilter(selectedColor);
        disabledFilter = SkinManager2.getInstance().getColorFilter(disabledColor);

        followedIcon = getResources().getDrawable(R.drawable.kg_ic_followed);
        followEachIcon = getResources().getDrawable(R.drawable.kg_ic_follow_each);
        followAddIcon = getResources().getDrawable(R.drawable.kg_ic_follow_add);
        inviteContactIcon = getResources().getDrawable(R.drawable.kg_ic_invite_contact);

        applyStateStyle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyStateStyle();
    }

    /**
     * Types 1 and 3 use the normal color with no icon. Types 4 and 5 use the selected color, and
     * type 7 uses the disabled color. Every other value, 6 included, uses the icon color and shows
     * the follow-add icon on the left. For example, type 0 while pressed shows white text and a
     * white-filtered icon, and type 0 at rest shows both in the icon color.
     */
    private void applyStateStyle() {
        int currColor = normalColor;
        ColorFilter currFilter = normalFilter;
        Drawable currDrawable = null;
        if (currType == -1)
            return;
        switch (currType) {
            case 1:
            case 3:
                currDrawable = null;
                break;
            case 4:
                currColor = selectedColor;
                currDrawable = null;
                break;
            case 5:
                currColor = selectedColor;
                currDrawable = null;
                break;
            case 7:
                currFilter = disabledFilter;
                currColor = disabledColor;
                currDrawable = null;
                break;
            default: {
                currColor = iconColor;
                currFilter = iconFilter;
                // mutate gives this view its own drawable state, so the color filter set below
                // does not tint other users of the same resource drawable.
                currDrawable = followAddIcon != null ? followAddIcon.mutate() : null;
                break;
            }
        }
        if (currDrawable != null) {
            currDrawable.setColorFilter(isPressed() || isSelected() || isFocused() ? pressedFilter : currFilter);
            // setCompoundDrawables needs explicit bounds, and the drawable's minimum size is used
            // for them.
            currDrawable.setBounds(0, 0, currDrawable.getMinimumWidth(), currDrawable.getMinimumHeight());
            setCompoundDrawables(currDrawable, null, null, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
        // Type 7 keeps the disabled color whatever the press, select or focus state.
        if (currType != 7) {
            setTextColor(isPressed() || isSelected() || isFocused() ? pressedColor : currColor);
        } else {
            setTextColor(disabledColor);
        }
    }

    @Override
    public void updateSkin() {
        applySkinColors();
        applyStateStyle();
    }

    /**
     * Types 1 and 7 share the followed label and types 5 and 6 share the follow-all label, while
     * unknown values get the plain follow label. Restyling right away keeps the icon and color in
     * step with the new label.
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
}
