/*
 * Builds rounded-rectangle backgrounds for skinned widgets, either a 1dp outline over a
 * transparent fill or a solid fill. Each is paired with a pressed copy whose color goes through
 * SkinColorUtils.adjustAlpha with 0.6, and the two are combined by
 * StateDrawableUtils.createPressedDrawable. Colors come from SkinResourceManager by SkinColorType,
 * and every shape uses the same corner radius. Two URL checks, for GIF images and default avatars,
 * sit alongside.
 */
package com.zaltatro.android.userCenter.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.manager.SkinResourceManager;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.StateDrawableUtils;

public class WidgetDrawables {

    /**
     * Read once when the class loads, from the application context's resources, so that context
     * must be available before any method here is first used.
     */
    private static int cornerRadius = KGCommonApplication.getContext().getResources().
            getDimensionPixelSize(R.dimen.common_corner_radius_9_0);

    public static Drawable createCommonDrawable(Context context) {
        int color = SkinResourceManager.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        return createStrokeDrawable(context, color);
    }

    /**
     * Returns null for a null context, since the context is needed to convert the 1dp stroke width
     * to pixels.
     */
    public static Drawable createStrokeDrawable(Context context, int normalColor) {
        if (context == null) {
            return null;
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(DeviceUtils.dip2px(context, 1.0f), normalColor);

        int pressedColor = SkinColorUtils.adjustAlpha(normalColor, 0.6f);
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(cornerRadius);
        pressedDrawable.setColor(Color.TRANSPARENT);
        pressedDrawable.setStroke(DeviceUtils.dip2px(context, 1.0f), pressedColor);

        return StateDrawableUtils.createPressedDrawable(drawable, pressedDrawable);
    }

    /**
     * When disabled, the outline uses the BASIC_WIDGET_DISABLE color and the plain drawable is
     * returned with no pressed state. Only when enabled is the pressed variant, drawn in the
     * type's color adjusted with 0.6, attached.
     */
    public static Drawable createStateDrawable(
            Context context,
            SkinColorType type,
            boolean enabled) {
        if (context == null) {
            return null;
        }

        int color = SkinResourceManager.getInstance().getColor(type);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(DeviceUtils.dip2px(context, 1.0f),
                enabled ? color : SkinResourceManager.getInstance().getColor(SkinColorType.BASIC_WIDGET_DISABLE));

        int pressedColor = SkinColorUtils.adjustAlpha(color, 0.6f);
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(cornerRadius);
        pressedDrawable.setColor(Color.TRANSPARENT);
        pressedDrawable.setStroke(DeviceUtils.dip2px(context, 1.0f), pressedColor);

        return enabled ? StateDrawableUtils.createPressedDrawable(drawable, pressedDrawable) : drawable;
    }

    public static Drawable createSkinDrawable(Context context, SkinColorType type) {
        return createFillDrawable(context, SkinResourceManager.getInstance().getColor(type));
    }

    /**
     * Same pairing as createStrokeDrawable, but the shape is filled with the color instead of
     * outlined, and it has no stroke.
     */
    public static Drawable createFillDrawable(Context context, int normalColor) {
        if (context == null) {
            return null;
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(normalColor);

        int color = SkinColorUtils.adjustAlpha(normalColor, 0.6f);
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(cornerRadius);
        pressedDrawable.setColor(color);

        return StateDrawableUtils.createPressedDrawable(drawable, pressedDrawable);
    }

    /**
     * Compares the extension returned by FileUtils.getExtension with gif, ignoring case.
     */
    public static boolean isGifUrl(String url) {
        String ext = FileUtils.getExtension(url);
        return "gif".equalsIgnoreCase(ext);
    }

    /**
     * True only for a case-insensitive exact match with one of three fixed avatar URLs; null or
     * any other URL gives false.
     */
    public static boolean isDefaultAvatarUrl(String url) {
        return "http://img.example/icon/165/20160113/20160113180717663307.jpg".equalsIgnoreCase(url)
                || "http://img.example/icon/165/20100101/20100101192931478054.jpg".equalsIgnoreCase(url)
                || "http://img.example/icon/165/20160705/20160705095852117700.jpg".equalsIgnoreCase(url);
    }
}
