package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.commtopbar.TopBarGradients;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.CommonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SkinProgressStateButton extends TextView {

    public static final int UPLOAD_PROGRESS = 0; // 上传进度
    public static final int DOWNLOAD_PROGRESS = 2; // 下载进度
    public static final int PROGRESS = 3; // 加载进度(无进度显示)
    public static final int DISABLE = 4; // 不可点击
    public static final int NORMAL = 5; // 可点击
    public static final int COMPLETE = 6; // 完结
    public static final int DISABLE_1 = 7; // 不可点击

    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonState {
    }

    public void updateSkin() {
        refershColors();
        changeDrawable();
    }

    private GradientDrawable normalBackground, pressedBackground; // 正常图片，点击图片
    private GradientDrawable disableBackground, disable1Background; // 不可点击背景
    private GradientDrawable downloadedNormalBg, downloadedPressedBg;// 已完结按钮(正常，点击)
    private int disableBackgroundColor; // 不可点击按钮的颜色
    private int normalTextColor, pressedTextColor, disableTextColor, disable1TextColor, downloadedTextColor;
    @ButtonState
    private int mState;

    public SkinProgressStateButton(Context context) {
        super(context);
        init();
    }

    public SkinProgressStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SkinProgressStateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        createDisableBgDrawable();
        refershColors();
        CommonUtils.disableHardwareLayerForHonor(this);
    }

    private void refershColors() {
        downloadedTextColor = Color.WHITE;
        disableTextColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_DISABLE_TEXT);
        normalTextColor = SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
        pressedTextColor = Color.WHITE;
        createPressedBg();
        createNormalBg();
        disableBackgroundColor = SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET), 0.3f);
        disableBackground.setStroke(DeviceUtils.dip2px(getContext(), 1), disableBackgroundColor); // 边框
        disable1TextColor = Color.WHITE;
        // Color.parseColor("") threw on every button; grey under the white text
        disable1Background = CommonUtils.createRoundRect(Color.GRAY, getResources().getDimension(R.dimen.ktv_common_button_radius));
        createDownloadedNormalBg();
        createDownloadedPressedBg();

    }

    private void createPressedBg() {
        pressedBackground = TopBarGradients.createStrokedBackground(getContext());
    }

    private void createNormalBg() {
        normalBackground = new GradientDrawable();
        normalBackground.setCornerRadius(getResources().getDimension(R.dimen.ktv_common_button_radius));
        normalBackground.setStroke(CommonUtils.dpToPx(getContext(), 2), getResources().getColor(R.color.skin_color_se));
        normalBackground.setColor(Color.TRANSPARENT); // parseColor("") threw; the stroke alone marks the button
    }

    private void createDownloadedNormalBg() {
        downloadedNormalBg = TopBarGradients.createStrokedBackground(getContext());

    }

    private void createDownloadedPressedBg() {
        // The empty colour list threw when drawn; the stroke's colour, darker than the unpressed fill, under the white text
        int pressedColor = getResources().getColor(R.color.skin_color_se);
        downloadedPressedBg = TopBarGradients.createGradientFromColors(new int[] {pressedColor, pressedColor});
        downloadedPressedBg.setGradientType(GradientDrawable.RECTANGLE);
        downloadedPressedBg.setCornerRadius(getResources().getDimension(R.dimen.ktv_common_button_radius));
        downloadedPressedBg.setStroke(CommonUtils.dpToPx(getContext(), 2), getResources().getColor(R.color.skin_color_se));
    }

    private void createDisableBgDrawable() {
        disableBackground = new GradientDrawable();
        disableBackground.setCornerRadius(getResources().getDimension(R.dimen.ktv_common_button_radius));
        disableBackground.setColor(Color.TRANSPARENT);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        changeDrawable();
    }

    private void changeDrawable() {
        if (mState == COMPLETE) { // 已完结
            setTextColor(downloadedTextColor);
            setBackgroundDrawable((isPressed() || isFocused() || isSelected()) ? downloadedPressedBg : downloadedNormalBg);
        } else if (mState == DISABLE) { // 不可点击
            setTextColor(disableTextColor);
            setBackgroundDrawable(disableBackground);
        } else if (mState == DISABLE_1) { // 不可点击
            setTextColor(disable1TextColor);
            setBackgroundDrawable(disable1Background);
        } else {
            setTextColor(isEnabled() ? (isPressed() || isFocused() || isSelected() ? pressedTextColor : normalTextColor) : disableTextColor);
            setBackgroundDrawable(isEnabled() ? ((isPressed() || isFocused() || isSelected()) ?
                    pressedBackground :
                    normalBackground) : disableBackground);
        }
    }

    public void setButtonState(@ButtonState int buttonState) {
        this.mState = buttonState;
        updateViewForState();
        changeDrawable();
    }

    private void updateViewForState() {
        switch (mState) {
            case UPLOAD_PROGRESS:
                setEnabled(true);
                setClickable(false);
                break;
            case DOWNLOAD_PROGRESS:
                setEnabled(true);
                setClickable(true);
                break;
            case DISABLE:
            case DISABLE_1:
                setEnabled(false);
                setClickable(false);
                break;

            case NORMAL:
                setEnabled(true);
                setClickable(true);
                break;
            case COMPLETE: // 已完结
                setEnabled(true);
                setClickable(true);
                break;
        }

    }

    @Override
    public boolean isSelected() {
        return false;
    }
    
}
