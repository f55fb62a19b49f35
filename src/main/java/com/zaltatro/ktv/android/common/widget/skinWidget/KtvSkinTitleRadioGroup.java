package com.zaltatro.ktv.android.common.widget.skinWidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

public class KtvSkinTitleRadioGroup extends RelativeLayout implements Skinnable {

    private RadioGroup mRadioGroup;
    private RadioButton tabLeft;
    private RadioButton tabMiddle;
    private RadioButton tabRight;

    private GradientDrawable pressedBgDrawableLeft; // 选中效果背景
    private GradientDrawable pressedBgDrawableMiddle; // 选中效果背景
    private GradientDrawable pressedBgDrawableRight; // 选中效果背景
    private GradientDrawable normalBgDrawableLeft; // 未选中背景
    private GradientDrawable normalBgDrawableMiddle; // 未选中背景
    private GradientDrawable normalBgDrawableRight; // 未选中背景
    private static final float cornesRadius = 4F;
    private static final float strokeWith = 0.5f;
    private TextView redPointView;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public KtvSkinTitleRadioGroup(Context context) {
        super(context);
        init();
        createView();
        refreshView();
    }

    public KtvSkinTitleRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        createView();
        refreshView();
    }

    public KtvSkinTitleRadioGroup(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
        createView();
        refreshView();
    }

    private void init() {
        // 选中效果背景
        createPressedBgDrawable();
        createNormalBgDrawable();
    }

    private void createView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.ktv_common_title_radiogroup, this, true);
        redPointView = new TextView(getContext());
        redPointView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ktv_gift_num_shape_bg));
        redPointView.setTextSize(9);
        redPointView.setGravity(Gravity.CENTER);
        redPointView.setTextColor(0xffffffff);
        redPointView.setVisibility(View.GONE);
        redPointView.setMinWidth(CommonUtils.dpToPx(getContext(), 14));
        RelativeLayout.LayoutParams relLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, CommonUtils.dpToPx(getContext(), 14));
        relLayoutParams.rightMargin = 10;
        relLayoutParams.topMargin = 10;
        relLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ktv_title_tab);
        addView(redPointView, relLayoutParams);
        mRadioGroup = (RadioGroup) findViewById(R.id.ktv_title_tab);
        tabLeft = (RadioButton) findViewById(R.id.ktv_tab_left);
        tabMiddle = (RadioButton) findViewById(R.id.ktv_tab_middle);
        tabRight = (RadioButton) findViewById(R.id.ktv_tab_right);
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                            int checkedId) {
                        try {
                            DataCollector.getInstance().trackCheckedChange(group, checkedId);
                        } catch (Throwable th) {
                        }
                        int index = 0;
                        int id = group.getCheckedRadioButtonId();
                        if (id == R.id.ktv_tab_left) {
                            index = 0;
                        } else if (id == R.id.ktv_tab_middle) {
                            index = 1;
                        } else if (id == R.id.ktv_tab_right) {
                            index = 2;
                        }
                        if (mOnTabSelectedListener != null) {
                            mOnTabSelectedListener.onTabSelected(index);
                        }
                        refreshView();
                    }

                });

        tabLeft.setVisibility(View.GONE);
        tabMiddle.setVisibility(View.GONE);
        tabRight.setVisibility(View.GONE);
    }

    public void check(int position) {
        if (mRadioGroup != null) {
            if (position == 0) {
                tabLeft.setChecked(true);
            } else if (position == 1) {
                tabMiddle.setChecked(true);
            } else if (position == 2) {
                tabRight.setChecked(true);
            }
        }
    }

    private void refreshView() {
        int defaultColor = getResources().getColor(R.color.skin_common_widget);
        if (tabLeft.isPressed() || tabLeft.isChecked()) {
            tabLeft.setBackgroundDrawable(pressedBgDrawableLeft);

            tabLeft.setTextColor(Color.WHITE);
        } else {
            tabLeft.setBackgroundDrawable(normalBgDrawableLeft);

            tabLeft.setTextColor(defaultColor);
        }

        if (tabMiddle.isPressed() || tabMiddle.isChecked()) {
            tabMiddle.setBackgroundDrawable(pressedBgDrawableMiddle);

            tabMiddle.setTextColor(Color.WHITE);
        } else {
            tabMiddle.setBackgroundDrawable(normalBgDrawableMiddle);

            tabMiddle.setTextColor(defaultColor);
        }

        if (tabRight.isPressed() || tabRight.isChecked()) {
            tabRight.setBackgroundDrawable(pressedBgDrawableRight);
            tabRight.setTextColor(Color.WHITE);
        } else {
            tabRight.setBackgroundDrawable(normalBgDrawableRight);

            tabRight.setTextColor(defaultColor);
        }
    }

    // 选中状态背景
    private void createPressedBgDrawable() {
        int radius = DeviceUtils.dip2px(getContext(), cornesRadius);
        pressedBgDrawableLeft = new GradientDrawable();
        pressedBgDrawableLeft.setShape(GradientDrawable.RECTANGLE);
        pressedBgDrawableLeft.setCornerRadii(new float[] { radius, radius, 0, 0,
                0, 0, radius, radius });
        pressedBgDrawableLeft.setColor(getResources().getColor(
                R.color.skin_headline_text));

        pressedBgDrawableMiddle = new GradientDrawable();
        pressedBgDrawableMiddle.setShape(GradientDrawable.RECTANGLE);
        pressedBgDrawableMiddle.setCornerRadius(DeviceUtils.dip2px(getContext(),
                0F));
        pressedBgDrawableMiddle.setColor(getResources().getColor(
                R.color.skin_headline_text));

        pressedBgDrawableRight = new GradientDrawable();
        pressedBgDrawableRight.setShape(GradientDrawable.RECTANGLE);
        pressedBgDrawableRight.setCornerRadii(new float[] { 0, 0, radius,
                radius, radius, radius, 0, 0 });
        pressedBgDrawableRight.setColor(getResources().getColor(
                R.color.skin_headline_text));
    }

    // 未选中状态背景
    private void createNormalBgDrawable() {
        int radius = DeviceUtils.dip2px(getContext(), cornesRadius);
        normalBgDrawableLeft = new GradientDrawable();
        normalBgDrawableLeft.setShape(GradientDrawable.RECTANGLE);
        normalBgDrawableLeft.setCornerRadii(new float[] { radius, radius, 0, 0,
                0, 0, radius, radius });
        normalBgDrawableLeft.setColor(Color.WHITE);
        normalBgDrawableLeft.setStroke(
                CommonUtils.dpToPx(getContext(), strokeWith),
                getResources().getColor(R.color.skin_common_widget));

        normalBgDrawableMiddle = new GradientDrawable();
        normalBgDrawableMiddle.setShape(GradientDrawable.RECTANGLE);
        normalBgDrawableMiddle.setCornerRadius(DeviceUtils.dip2px(getContext(),
                0F));
        normalBgDrawableMiddle.setColor(Color.WHITE);
        normalBgDrawableMiddle.setStroke(
                CommonUtils.dpToPx(getContext(), strokeWith),
                getResources().getColor(R.color.skin_common_widget));

        normalBgDrawableRight = new GradientDrawable();
        normalBgDrawableRight.setShape(GradientDrawable.RECTANGLE);
        normalBgDrawableRight.setCornerRadii(new float[] { 0, 0, radius,
                radius, radius, radius, 0, 0 });
        normalBgDrawableRight.setColor(Color.WHITE);
        normalBgDrawableRight.setStroke(
                CommonUtils.dpToPx(getContext(), strokeWith),
                getResources().getColor(R.color.skin_common_widget));
    }

    public void setTabLeftText(CharSequence text) {
        tabLeft.setText(text);
        tabLeft.setVisibility(View.VISIBLE);
    }

    public void setRedPointView(int num) {
         redPointView.setText(num+"");
         if (num>0) {
             redPointView.setVisibility(View.VISIBLE);
         }else {
             redPointView.setVisibility(View.GONE);
         }
    }

    public int getRedPointNum() {
        String numString = "0";
        if (redPointView.getText() != null) {
            numString = redPointView.getText().toString();
        }
        return FormatUtil.parseIntOrDefault(numString, 0);
    }
    public void setTabLeftText(int resId) {
        String content = getContext().getResources().getString(resId);
        if (!TextUtils.isEmpty(content)) {
            setTabLeftText(content);
        }
    }

    public void setTabMiddleText(CharSequence text) {
        tabMiddle.setText(text);
        tabMiddle.setVisibility(View.VISIBLE);
    }

    public void setTabMiddleText(int resId) {
        String content = getContext().getResources().getString(resId);
        if (!TextUtils.isEmpty(content)) {
            setTabMiddleText(content);
        }
    }

    public void setTabRightText(CharSequence text) {
        tabRight.setText(text);
        tabRight.setVisibility(View.VISIBLE);
    }

    public void setTabRightText(int resId) {
        String content = getContext().getResources().getString(resId);
        if (!TextUtils.isEmpty(content)) {
            setTabRightText(content);
        }
    }

    public void setTabLeftCheck() {
        tabLeft.setChecked(true);
    }

    public void setTabMiddleCheck() {
        tabMiddle.setChecked(true);
    }

    public void setTabRightCheck() {
        tabRight.setChecked(true);
    }

    @Override
    public void updateSkin() {
        init();
        refreshView();
    }

    private OnTabSelectedListener mOnTabSelectedListener;

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

}
