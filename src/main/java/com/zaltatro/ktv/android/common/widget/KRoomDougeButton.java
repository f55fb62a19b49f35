package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import com.zaltatro.android.R;
import com.zaltatro.android.commtopbar.TopBarGradients;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.KGTransButton;

/**
 * 通用的渐变按钮
 */
public class KRoomDougeButton extends KGTransButton implements Skinnable {
    private static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};
    private static final int[] STATE_CHECKED = new int[]{android.R.attr.state_checked};
    private static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
    private static final int[] STATE_ENABLED = new int[]{android.R.attr.state_enabled};
    private static final int[] STATE_DISABLED = new int[]{-android.R.attr.state_enabled};
    private static final int[] STATE_NORMAL = new int[]{};

    public KRoomDougeButton(Context context) {
        super(context);
        init(context, null);
    }

    public KRoomDougeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    @Override
    public void updateSkin() {
        changeBackground();

        changeTextColor(); //设置文本颜色
    }

    public void setStyle(Style style) {
        this.mStyle = style;

        changeBackground();

        changeTextColor(); //设置文本颜色
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            if (mStyle == null) {
                mStyle = new Style();
            }

            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ktv_KRoomDougeButton);
            if (ta.hasValue(0)) {
                mStyle.mBackgroundRadius = (int) ta.getDimension(0, 23.0f);
            }
            if (ta.hasValue(1)) {
                mStyle.mTextNormalColor = ta.getColor(1, Color.WHITE);
            }
            if (ta.hasValue(2)) {
                mStyle.mTextDisabledColor = ta.getColor(2, Color.WHITE);
            }
            ta.recycle();
        }

        updateSkin();
    }

    /**
     * 设置背景色
     */
    private void changeBackground() {
        if (mStyle == null) {
            mStyle = new Style();
        }

        GradientDrawable normalDrawable = buildNormalBackground(mStyle, 1.0f);
        GradientDrawable disabledDrawable = buildDisabledBackground(mStyle);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(STATE_DISABLED, disabledDrawable);
        stateListDrawable.addState(STATE_NORMAL, normalDrawable);

        setBackgroundDrawable(stateListDrawable);
    }

    /**
     * 设置文本颜色
     */
    private void changeTextColor() {
        if (mStyle == null) {
            mStyle = new Style();
        }

        setTextColor(buildTextColor(mStyle));
    }

    /**
     * 构建背景
     *
     * @param radius dp
     */
    private GradientDrawable buildBackground(int backgroundColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(CommonUtils.dpToPx(getContext(), radius));
        drawable.setColor(backgroundColor);
        return drawable;
    }

    /**
     * 构建正常态背景
     */
    private GradientDrawable buildNormalBackground(Style style, float alpha) {
        if (style.mIsBackgroundGradient) {
            // 原为空数组, 绘制时抛异常: 用样式的渐变起止色, 与描边一样乘以 alpha (禁用态即淡色)
            GradientDrawable drawable = TopBarGradients.createGradientFromColors(new int[]{SkinColorUtils.adjustAlpha(style.mBackgroundNormalStartColor, alpha),
                    SkinColorUtils.adjustAlpha(style.mBackgroundNormalEndColor, alpha)});
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            drawable.setStroke(style.mBackgroundStrokeWidth, SkinColorUtils.adjustAlpha(style.mBackgroundStrokeColor, alpha));
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(style.mBackgroundRadius);
            return drawable;
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(style.mBackgroundRadius);
            drawable.setColor(SkinColorUtils.adjustAlpha(style.mBackgroundNormalColor, alpha));
            return drawable;
        }
    }

    /**
     * 构建禁用态背景
     */
    private GradientDrawable buildDisabledBackground(Style style) {
        if (!style.mIsCustomDisabledStyle) {
            return buildNormalBackground(style, 0.2f);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(style.mBackgroundRadius);
            drawable.setColor(style.mBackgroundDisabledColor);
            return drawable;
        }
    }

    /**
     * 构建文本颜色
     */
    private ColorStateList buildTextColor(Style style) {
        ColorStateList csl = new ColorStateList(
                new int[][]{STATE_DISABLED, STATE_NORMAL},
                new int[]{style.mTextDisabledColor, style.mTextNormalColor});

        return csl;
    }

    private Style mStyle;

    /**
     * 样式
     */
    public class Style {
        int mBackgroundNormalColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        int mBackgroundNormalStartColor = getResources().getColor(R.color.skin_color_ge);
        int mBackgroundNormalEndColor = getResources().getColor(R.color.skin_gradient_color);
        int mBackgroundDisabledColor = SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET_DISABLE);
        int mBackgroundStrokeWidth = DeviceUtils.dip2px(2.0f);
        int mBackgroundStrokeColor = getResources().getColor(R.color.skin_color_se);
        int mTextNormalColor = Color.WHITE;
        int mTextDisabledColor = Color.WHITE;

        int mBackgroundRadius = DeviceUtils.dip2px(23.0f);
        boolean mIsBackgroundGradient = true;
        boolean mIsCustomDisabledStyle = false;

        public Style setBackgroundNormalColor(int backgroundNormalColor) {
            this.mBackgroundNormalColor = backgroundNormalColor;
            return this;
        }

        public Style setBackgroundDisabledColor(int backgroundDisabledColor) {
            this.mBackgroundDisabledColor = backgroundDisabledColor;
            return this;
        }

        public Style setTextNormalColor(int textNormalColor) {
            this.mTextNormalColor = textNormalColor;
            return this;
        }

        public Style setTextDisabledColor(int textDisabledColor) {
            this.mTextDisabledColor = textDisabledColor;
            return this;
        }

        /**
         * 设置背景圆角，以 px 为单位
         */
        public Style setBackgroundRadius(int backgroundRadius) {
            this.mBackgroundRadius = backgroundRadius;
            return this;
        }

        public Style setBackgroundNormalStartColor(int backgroundNormalStartColor) {
            this.mBackgroundNormalStartColor = backgroundNormalStartColor;
            return this;
        }

        public Style setBackgroundNormalEndColor(int backgroundNormalEndColor) {
            this.mBackgroundNormalEndColor = backgroundNormalEndColor;
            return this;
        }

        /**
         * 设置描边宽度
         */
        public Style setBackgroundStrokeWidth(int backgroundStrokeWidth) {
            this.mBackgroundStrokeWidth = backgroundStrokeWidth;
            return this;
        }

        /**
         * 设置描边颜色
         */
        public Style setBackgroundStrokeColor(int backgroundStrokeColor) {
            this.mBackgroundStrokeColor = backgroundStrokeColor;
            return this;
        }

        /**
         * 是否设置背景为渐变色
         */
        public Style setIsBackgroundGradient(boolean isBackgroundGradient) {
            this.mIsBackgroundGradient = isBackgroundGradient;
            return this;
        }

        /**
         * 是否自定义禁用态背景，默认的禁用态背景是在正常态背景的基础上设置的 alpha 值
         */
        public Style setIsCustomDisabledStyle(boolean isCustomDisabledStyle) {
            this.mIsCustomDisabledStyle = isCustomDisabledStyle;
            return this;
        }
    }
}
