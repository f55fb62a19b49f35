/*
 * Drives a pair of male and female toggle areas inside a given root view and turns their selection
 * state into one gender code. A click on either layout goes through onClick to toggleGender. That
 * method flips the clicked button, repaints its layout with a cached pill background, and clears
 * the other side unless single select is on. It then works out the code from the two buttons'
 * selected flags and reports it to the listener. The buttons' selected flags are the real state:
 * gender is derived from them after each toggle, and reset clears both.
 */
package com.zaltatro.ktv.android.relation.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.relation.GenderSelectBtn;

public class GenderSelector implements OnClickListener {

    private Context context;
    private View maleLayout;
    private View femaleLayout;

    private GenderSelectBtn maleBtn;
    private GenderSelectBtn femaleBtn;

    /**
     * 0为女生，1为男生，2为不限
     */
    private int gender = 2;

    private GradientDrawable selectedDrawable;
    private GradientDrawable unselectedDrawable;

    private OnGenderChangeListener listener;
    /**
     * When false, turning one gender on always turns the other off, so at most one is selected.
     * When true, both can be on at once, which toggleGender maps to 2.
     */
    private boolean single = false;

    public interface OnGenderChangeListener {
        void onGenderChanged(int gender);
    }

    public GenderSelector(Context context, View root) {
        this.context = context;
        bindViews(root);
    }

    public void setOnGenderChangeListener(OnGenderChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 为true时选中一个性别不会取消另一个
     */
    public void setSingleSelect(boolean single) {
        this.single = single;
    }

    /**
     * Called from the constructor, and every view found here is used without a null check, so root
     * must contain all four ids. Both sides start unselected with the unselected background, and
     * clicks are taken on the layouts rather than the buttons.
     */
    public void bindViews(View root) {
        femaleLayout = root.findViewById(R.id.ktv_gender_female_layout);
        maleLayout = root.findViewById(R.id.ktv_gender_male_layout);
        femaleBtn = (GenderSelectBtn) root.findViewById(R.id.ktv_gender_female_btn);
        maleBtn = (GenderSelectBtn) root.findViewById(R.id.ktv_gender_male_btn);

        femaleBtn.setTag(Integer.valueOf(2));
        maleBtn.setTag(Integer.valueOf(1));

        femaleBtn.setSelected(false);
        maleBtn.setSelected(false);

        femaleLayout.setBackgroundDrawable(createBackground(false));
        maleLayout.setBackgroundDrawable(createBackground(false));

        femaleLayout.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
    }

    /**
     * Builds each of the two pill backgrounds once and returns that same instance afterwards, so
     * both layouts share one drawable per state. The colors, including the skin text color of the
     * selected stroke, are read only when the drawable is first created.
     */
    private Drawable createBackground(boolean selected) {
        if (selected) {
            if (selectedDrawable == null) {
                selectedDrawable = new GradientDrawable();
                selectedDrawable.setCornerRadius(CommonUtils.dpToPx(context, 50.0F));
                selectedDrawable.setColor(context.getResources().getColor(com.zaltatro.common.R.color.skin_douge_red));
                selectedDrawable.setStroke(CommonUtils.dpToPx(context, 1.5f), SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
            }
            return selectedDrawable;
        }

        if (unselectedDrawable == null) {
            unselectedDrawable = new GradientDrawable();
            unselectedDrawable.setCornerRadius(CommonUtils.dpToPx(context, 50.0F));
            unselectedDrawable.setColor(context.getResources().getColor(R.color.ktv_white));
            unselectedDrawable.setStroke(CommonUtils.dpToPx(context, 1.5f), Color.parseColor("#3326272B"));
        }
        return unselectedDrawable;
    }

    public void onGenderClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_gender_female_layout) {
            toggleGender(0);
        } else if (id == R.id.ktv_gender_male_layout) {
            toggleGender(1);
        }
    }

    /**
     * Type 1 is male and 0 is female; any other value changes no button but still recomputes and
     * reports gender.
     */
    private void toggleGender(int type) {
        boolean male = false, female = false;

        if (type == 1) {
            male = !maleBtn.isSelected();
            maleBtn.setSelected(male);
            maleLayout.setBackgroundDrawable(createBackground(male));

            if (!single) {
                femaleBtn.setSelected(false);
                femaleLayout.setBackgroundDrawable(createBackground(false));
            }
        } else if (type == 0) {
            female = !femaleBtn.isSelected();
            femaleBtn.setSelected(female);
            femaleLayout.setBackgroundDrawable(createBackground(female));

            if (!single) {
                maleBtn.setSelected(false);
                maleLayout.setBackgroundDrawable(createBackground(false));
            }
        }

        // Example: with single on, clicking male and then female leaves both selected, giving 2;
        // clicking male again leaves only female, giving 0. Neither selected also gives 2.
        if (maleBtn.isSelected() && femaleBtn.isSelected()) {
            gender = 2;
        } else if (maleBtn.isSelected()) {
            gender = 1;
        } else if (femaleBtn.isSelected()) {
            gender = 0;
        } else {
            gender = 2;
        }

        // No listener is required; without one the new value is only kept in gender.
        if (listener != null) {
            listener.onGenderChanged(gender);
        }
    }

    public int getGender() {
        return gender;
    }

    /**
     * Clears both sides and sets 2 without calling the listener, so a holder that caches the value
     * through onGenderChanged has to read getGender itself.
     */
    public void reset() {
        gender = 2;
        maleBtn.setSelected(false);
        maleLayout.setBackgroundDrawable(createBackground(false));
        femaleBtn.setSelected(false);
        femaleLayout.setBackgroundDrawable(createBackground(false));
    }

    @Override
    public void onClick(View v) {
        // Click tracking is kept apart so any throwable it raises cannot stop the toggle below.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {
        }
        onGenderClick(v);
    }
}
