/*
 * Small drawable helpers: a path test, a copy of one fixed image tinted with the current skin
 * color, and a selector that swaps images when pressed.
 */
package com.zaltatro.common.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 加载drawable 工具类
 */
public class DrawableUtils {

    /**
     * 字符串是否为一推一路径
     * @param path
     * @return
     */
    public static boolean isYiTuiYiPath(String path) {
        // Null or empty paths return false; any other path must contain "/一推一" somewhere.
        return !TextUtils.isEmpty(path) && path.contains("/一推一");
    }

    /**
     *  获取着色后的Drawable
     * @param skinColorType
     * @return Drawable
     */
    public static Drawable getTintedDrawable(SkinColorType skinColorType) {
        // mutate() gives this drawable its own state, so the color filter set below does not tint
        // other drawables loaded from the same resource.
        Drawable resDrawable = KGCommonApplication.getContext().getResources().getDrawable(R.drawable.onerecone_recimage).mutate();
        SkinManager2.getInstance();
        resDrawable.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(skinColorType)));
        return resDrawable;
    }

    /** 平时画 normal、按下时画 pressed 的状态图 */
    public static Drawable createSelector(Drawable normal, Drawable pressed) {
        android.graphics.drawable.StateListDrawable selector = new android.graphics.drawable.StateListDrawable();
        // The pressed state goes first because StateListDrawable uses the first state set that
        // matches, and the empty set added next matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
