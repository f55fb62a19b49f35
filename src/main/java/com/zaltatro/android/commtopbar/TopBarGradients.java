package com.zaltatro.android.commtopbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;

/**
 * 顶栏/下拉刷新区域渐变与背景工具类
 */
public class TopBarGradients {

    /**
     * 默认渐变起止色
     */
    public static int GRADIENT_START_COLOR = 0xFF00BAFF;
    public static int GRADIENT_END_COLOR = 0xFF0093FF;
    // 默认渐变
    public static int[] DEFAULT_GRADIENT_COLORS = {GRADIENT_START_COLOR, GRADIENT_END_COLOR};

    /**
     * 反向渐变
     */
    public static int[] REVERSE_GRADIENT_COLORS = {GRADIENT_END_COLOR, GRADIENT_START_COLOR};

    /**
     * 创建渐变drawable（二色）
     * @param startColor 起始色
     * @param endColor 终止色
     * @return GradientDrawable
     */
    public static GradientDrawable createGradient(int startColor, int endColor) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
    }

    /**
     * 创建渐变drawable（多色）
     * @param colors 渐变色数组
     * @return GradientDrawable
     */
    public static GradientDrawable createGradientFromColors(int[] colors) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    }

    /**
     * 创建默认渐变drawable
     * @return GradientDrawable
     */
    public static GradientDrawable createDefaultGradient() {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, DEFAULT_GRADIENT_COLORS);
    }

    /**
     * 创建标题色渐变drawable
     * @return GradientDrawable
     */
    public static GradientDrawable createTitleGradient() {
        int titleColor = SkinManager2.getInstance().getColor(SkinColorType.TITLE);
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{titleColor, titleColor});
    }
    

    /**
     * 创建圆角背景（白色背景）
     * @return GradientDrawable
     */
    public static GradientDrawable createRoundedBackground(Context context) {
        if(context == null){
            context = KGCommonApplication.getContext();
        }
        GradientDrawable drawable = new GradientDrawable(); // 创建一个GradientDrawable
        drawable.setColor(Color.WHITE); // 设置背景颜色
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.ktv_new_common_button_radius)); // 设置圆角
        return drawable;
    }

    /**
     * 创建空心圆角背景（带边框）
     * @return GradientDrawable
     */
    public static GradientDrawable createStrokedBackground(Context context) {
        if(context == null){
            context = KGCommonApplication.getContext();
        }
        // 填充色: 原为空数组, 绘制时抛异常 (渐变至少两色), 改用默认渐变的终止色, 白字与深色字在其上都可读
        GradientDrawable gradientDrawable = TopBarGradients.createGradientFromColors(new int[]{GRADIENT_END_COLOR, GRADIENT_END_COLOR});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT); // 设置渐变类型为线性渐变
        gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.ktv_common_button_radius)); // 设置圆角半径
        gradientDrawable.setStroke(CommonUtils.dpToPx(context, 2.0F), context.getResources().getColor(R.color.skin_color_se)); // 设置边框宽度和颜色
        return gradientDrawable;
    }

    /**
     * 创建描边背景（只有边框，无填充）
     * @return GradientDrawable
     */
    public static GradientDrawable createOutlinedBackground(Context context) {
        if(context == null){
            context = KGCommonApplication.getContext();
        }
        GradientDrawable drawable = createGradientFromColors(new int[]{Color.TRANSPARENT, Color.TRANSPARENT}); // 原为空数组, 绘制时抛异常: 无填充即透明
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT); // 设置渐变类型为线性渐变
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.ktv_common_button_radius)); // 设置圆角半径
        drawable.setStroke(CommonUtils.dpToPx(context, 2.0F), context.getResources().getColor(R.color.skin_color_se)); // 设置边框宽度和颜色
        return drawable;
    }

    /**
     * 创建填充色圆角背景
     * @return GradientDrawable
     */
    public static GradientDrawable createSimpleBackground(Context context) {
        return createFilledRoundedBackground(context);
    }

    /**
     * 创建填充色圆角背景
     * @return GradientDrawable
     */
    public static GradientDrawable createFilledRoundedBackground(Context context) {
        if(context == null){
            context = KGCommonApplication.getContext();
        }
        GradientDrawable drawable = new GradientDrawable(); // 创建一个GradientDrawable
        drawable.setColor(Color.parseColor("")); // 设置背景颜色
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.ktv_new_common_button_radius)); // 设置圆角
        return drawable;
    }

    /**
     * 创建自定义圆角背景
     * @param cornerRadius 圆角半径
     * @param strokeWidth 边框宽度
     * @param backgroundColor 背景色
     * @param strokeColor 边框颜色
     * @return GradientDrawable
     */
    public static GradientDrawable createCustomBackground(Context context, int cornerRadius, int strokeWidth,
                                                         int backgroundColor, int strokeColor) {
        if(context == null){
            context = KGCommonApplication.getContext();
        }
        GradientDrawable drawable = createGradientFromColors(new int[]{backgroundColor, backgroundColor}); // 原为空数组, 绘制时抛异常: 用传入的背景色
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(cornerRadius); // 设置圆角半径
        drawable.setStroke(CommonUtils.dpToPx(context, 2.0F), strokeColor); // 设置边框宽度和颜色
        return drawable;
    }

    /**
     * 可点击状态的按钮背景：默认渐变、圆角
     */
    public static GradientDrawable getNormalGradient(Context context) {
        GradientDrawable drawable = createDefaultGradient();
        drawable.setCornerRadius(getButtonRadius(context));
        return drawable;
    }

    /**
     * 不可点击（已完成）状态的按钮背景：半透明白色、圆角
     */
    public static GradientDrawable getDisabledGradient(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0x33FFFFFF);
        drawable.setCornerRadius(getButtonRadius(context));
        return drawable;
    }

    /**
     * 按下状态的按钮背景：反向渐变、圆角
     */
    public static GradientDrawable createPressedBackground(Context context) {
        GradientDrawable drawable = createGradientFromColors(REVERSE_GRADIENT_COLORS);
        drawable.setCornerRadius(getButtonRadius(context));
        return drawable;
    }

    private static float getButtonRadius(Context context) {
        if (context == null) {
            context = KGCommonApplication.getContext();
        }
        return context.getResources().getDimension(R.dimen.ktv_new_common_button_radius);
    }
}
