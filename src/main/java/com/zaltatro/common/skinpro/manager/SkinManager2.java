package com.zaltatro.common.skinpro.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 皮肤引擎：记录当前皮肤（SharedPreferences "skin_setting" 的 current_skin_id，默认 "default"），
 * 按颜色用途（SkinColorType，按名字对应）给出当前皮肤的颜色，按资源名给出皮肤资源。
 * 内置皮肤只有浅色（default/white/gray/eyecare/red/custom）和深色（black/night）两套取色；
 * 按名字取的颜色、图片在内置皮肤下就是应用自带的同名资源。
 */
public class SkinManager2 {

    public static final String SKIN_DEFAULT = "default";
    public static final String SKIN_WHITE = "white";
    public static final String SKIN_BLACK = "black";
    public static final String SKIN_NIGHT = "night";
    public static final String SKIN_RED = "red";
    public static final String SKIN_GRAY = "gray";
    public static final String SKIN_EYE_CARE = "eyecare";
    public static final String SKIN_CUSTOM = "custom";

    static final String PREFS = "skin_setting";
    static final String KEY_SKIN_ID = "current_skin_id";

    private static final Map<String, Integer> LIGHT = new HashMap<>();
    private static final Map<String, Integer> DARK = new HashMap<>();

    static {
        put("MAIN", 0xFF00A9FF, 0xFF00A9FF);
        put("TITLE", 0xFFFFFFFF, 0xFF1C1C1E);
        put("TITLE_PRIMARY_COLOR", 0xFF222222, 0xFFEEEEEE);
        put("HEADLINE_TEXT", 0xFF222222, 0xFFEEEEEE);
        put("PRIMARY_TEXT", 0xFF333333, 0xFFDDDDDD);
        put("SECONDARY_TEXT", 0xFF999999, 0xFF888888);
        put("PRIMARY_DISABLE_TEXT", 0xFFCCCCCC, 0xFF555555);
        put("LOCAL_TEXT", 0xFF666666, 0xFFAAAAAA);
        put("COMMENT_NAME", 0xFF5F8FBF, 0xFF7FAFDF);
        put("BASIC_WIDGET", 0xFF888888, 0xFFAAAAAA);
        put("BASIC_ALPHA_WIDGET", 0x80888888, 0x80AAAAAA);
        put("BASIC_WIDGET_DISABLE", 0xFFD0D0D0, 0xFF444444);
        put("COMMON_WIDGET", 0xFF00A9FF, 0xFF00A9FF);
        put("LINE", 0xFFEEEEEE, 0xFF2C2C2E);
        put("BOLD_LINE", 0xFFE0E0E0, 0xFF3A3A3C);
        put("MSG_BOX", 0xFFF5F5F5, 0xFF2C2C2E);
        put("TAB", 0xFFFFFFFF, 0xFF1C1C1E);
        put("TAB_COLOR", 0xFF00A9FF, 0xFF00A9FF);
        put("PLAYER", 0xFF1E1E1E, 0xFF000000);
        put("PLAYINGBAR_PROGRESS", 0xFF00A9FF, 0xFF00A9FF);
        put("GRADIENT_COLOR", 0xFF00C3FF, 0xFF0086CC);
        put("USER_RANK", 0xFFFF8A00, 0xFFFF8A00);
    }

    private static void put(String name, int light, int dark) {
        LIGHT.put(name, light);
        DARK.put(name, dark);
    }

    private static final SkinManager2 INSTANCE = new SkinManager2();

    protected SkinManager2() {
    }

    public static SkinManager2 getInstance() {
        return INSTANCE;
    }

    static Context context() {
        return KGCommonApplication.getContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getCurrentSkinId() {
        Context c = context();
        if (c == null) {
            return SKIN_DEFAULT;
        }
        return prefs().getString(KEY_SKIN_ID, SKIN_DEFAULT);
    }

    /** 切换皮肤并记住。 */
    public static void setCurrentSkinId(String skinId) {
        prefs().edit().putString(KEY_SKIN_ID, skinId == null ? SKIN_DEFAULT : skinId).apply();
    }

    public static boolean isDefaultSkin() {
        return SKIN_DEFAULT.equals(getCurrentSkinId());
    }

    public static boolean isWhiteSkin() {
        return SKIN_WHITE.equals(getCurrentSkinId());
    }

    public static boolean isBlackSkin() {
        return SKIN_BLACK.equals(getCurrentSkinId());
    }

    public static boolean isNightSkin() {
        return SKIN_NIGHT.equals(getCurrentSkinId());
    }

    public static boolean isRedSkin() {
        return SKIN_RED.equals(getCurrentSkinId());
    }

    public static boolean isGraySkin() {
        return SKIN_GRAY.equals(getCurrentSkinId());
    }

    public static boolean isEyeCareSkin() {
        return SKIN_EYE_CARE.equals(getCurrentSkinId());
    }

    public static boolean isCustomSkin() {
        return SKIN_CUSTOM.equals(getCurrentSkinId());
    }

    /** 深色皮肤：黑色和夜间。 */
    public static boolean isDarkSkin() {
        return isBlackSkin() || isNightSkin();
    }

    public static boolean isLightSkin() {
        return !isDarkSkin();
    }

    /** 有背景图的皮肤 */
    public static boolean isImageSkin() {
        return getInstance().getBackgroundImage() != null;
    }

    /** 纯色皮肤：没有背景图 */
    public static boolean isSolidColorSkin() {
        return !isImageSkin();
    }

    /** 有主题色的纯色皮肤（红、灰、护眼），图标按主题色着色 */
    public static boolean isColorSkin() {
        return isRedSkin() || isGraySkin() || isEyeCareSkin();
    }

    public static boolean isSolidLightSkin() {
        return isSolidColorSkin() && isLightSkin();
    }

    /** 当前皮肤下某用途的颜色；type 为 SkinColorType，未知用途取主色。 */
    public int getColor(Enum<?> type) {
        Map<String, Integer> palette = isDarkSkin() ? DARK : LIGHT;
        Integer c = type == null ? null : palette.get(type.name());
        return c != null ? c : palette.get("MAIN");
    }

    /** 按资源名取皮肤颜色；内置皮肤即应用自带的 defaultColorRes。 */
    public int getColor(String name, int defaultColorRes) {
        Context c = context();
        Resources res = c.getResources();
        int id = res.getIdentifier(name, "color", c.getPackageName());
        return ContextCompat.getColor(c, id != 0 ? id : defaultColorRes);
    }

    public ColorStateList getColorStateList(String name, int defaultColorRes) {
        Context c = context();
        int id = c.getResources().getIdentifier(name, "color", c.getPackageName());
        return ContextCompat.getColorStateList(c, id != 0 ? id : defaultColorRes);
    }

    public Drawable getDrawable(String name, int defaultDrawableRes) {
        Context c = context();
        int id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
        return ContextCompat.getDrawable(c, id != 0 ? id : defaultDrawableRes);
    }

    /** 皮肤插件里的图：皮肤都内置在应用里，没有插件，取应用自带的 resId。 */
    public Drawable getPluginDrawable(String skinName, int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    /** 该用途颜色的纯色图。 */
    public Drawable getDrawable(Enum<?> type) {
        return new ColorDrawable(getColor(type));
    }

    public Bitmap getBitmap(Enum<?> type) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(getColor(type));
        return bitmap;
    }

    /** 内置皮肤没有背景图。 */
    public Drawable getBackgroundImage() {
        return null;
    }

    /** 某处的皮肤背景：有背景图用背景图，否则用主色。 */
    public Drawable getBackgroundDrawable(com.zaltatro.common.skinpro.entity.SkinBackgroundType type) {
        Drawable image = getBackgroundImage();
        return image != null ? image : new ColorDrawable(getColor(com.zaltatro.common.skinpro.skincolor.SkinColorType.MAIN));
    }

    /** 有背景图的皮肤给高 height 的区域（如播放条）用的背景：背景图，没有时用主色 */
    public static Drawable createBackgroundDrawable(Context context, int height) {
        Drawable drawable = getInstance().getBackgroundDrawable(null);
        drawable.setBounds(0, 0, context.getResources().getDisplayMetrics().widthPixels, height);
        return drawable;
    }

    /** 播放条背景：tab栏的颜色 */
    public Drawable getPlayingBarBackground() {
        return new ColorDrawable(getColor(com.zaltatro.common.skinpro.skincolor.SkinColorType.TAB));
    }

    public Drawable getTitleBackgroundDrawable() {
        return new ColorDrawable(getColor(com.zaltatro.common.skinpro.skincolor.SkinColorType.TITLE));
    }

    public Drawable getDefaultTitleBackgroundDrawable() {
        return new ColorDrawable(LIGHT.get("TITLE"));
    }

    /** 用主色给图标着色（返回可变副本）。 */
    public Drawable wrapDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, getColor(com.zaltatro.common.skinpro.skincolor.SkinColorType.COMMON_WIDGET));
        return wrapped;
    }

    /** 深色皮肤下把颜色调亮一些，浅色皮肤原样返回。 */
    public int adjustColor(int color) {
        if (!isDarkSkin()) {
            return color;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(1f, hsv[2] + 0.2f);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** 把图标染成 color 的滤镜。 */
    public static ColorFilter createColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static ColorFilter getColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public ColorFilter getAlphaColorFilter(int color, float alpha) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        return createColorFilter(Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
