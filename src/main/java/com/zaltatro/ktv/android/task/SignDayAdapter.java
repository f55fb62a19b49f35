/*
 * Renders one sign-in day cell for each Integer item, treating the item as a zero-based day index.
 * Each cell picks a signed, today-unsigned or later-day look by comparing its index with
 * FreeFlowerEntity's sign-day count and signed flag. Three circular backgrounds share the skin
 * widget color, and the today and later-day circles are drawn at 60% alpha.
 */
package com.zaltatro.ktv.android.task;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.main.FreeFlowerEntity;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;

/**
 * 签到页-签到日期
 */
public class SignDayAdapter extends BaseListAdapter2<Integer> {

    private Fragment mFragment;
    private FreeFlowerEntity mSignInfo;
    /**
     * These are three separate instances, so the alpha set on two of them leaves the signed
     * background fully opaque.
     */
    private GradientDrawable mDrawableSigned, mDrawableToday, mDrawableNot;
    private int mWidgetColor;

    public SignDayAdapter(Fragment fragment, FreeFlowerEntity mSignInfo) {
        super(fragment.getActivity());
        this.mFragment = fragment;
        this.mSignInfo = mSignInfo;
        // The color must be read before the createBackground calls, because each of them copies
        // mWidgetColor into its drawable.
        mWidgetColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        mDrawableSigned = createBackground();
        mDrawableToday = createBackground();
        mDrawableNot = createBackground();
        mDrawableToday.setAlpha((int) (0.6 * 255));
        mDrawableNot.setAlpha((int) (0.6 * 255));
    }

    private GradientDrawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A 39dp square with a radius of half its side gives a circle.
        drawable.setSize(CommonUtils.dpToPx(mContext, 39f), CommonUtils.dpToPx(mContext, 39f));
        drawable.setCornerRadius(CommonUtils.dpToPx(mContext, 39 / 2f));
        drawable.setColor(mWidgetColor);
        return drawable;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{
                R.id.ktv_item_icon,
                R.id.ktv_item_small_icon,
                R.id.ktv_red_flower,
                R.id.ktv_flower_num_tv,
                R.id.ktv_sign_day_tv
        };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_task_center_sign_item, null);
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder holder) {
        Integer itemT = getItemT(position);
        // When the item or the sign info is missing, the method returns before any view is reset
        // or filled.
        if (null == itemT || null == mSignInfo) {
            return;
        }

        ImageView iconView = (ImageView) holder.getView(R.id.ktv_item_icon);
        ImageView smallIconView = (ImageView) holder.getView(R.id.ktv_item_small_icon);
        ImageView redFlowerView = (ImageView) holder.getView(R.id.ktv_red_flower);
        TextView flowerNumView = (TextView) holder.getView(R.id.ktv_flower_num_tv);
        TextView signDayView = (TextView) holder.getView(R.id.ktv_sign_day_tv);


        int signDays = mSignInfo.getSignDay();

        // Cells are reused, so all three images are hidden first and each branch shows only what
        // it needs; every branch also sets the number's visibility itself.
        redFlowerView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        smallIconView.setVisibility(View.GONE);


        // A day counts as signed when its index is below signDays, and every cell does when
        // signDays is 0 and isSigned is true. For example, with signDays 3 and not signed, indexes
        // 0 to 2 are signed, 3 is today and 4 and later are later days.
        if ((signDays == 0 && mSignInfo.isSigned()) || itemT < signDays) {
            //已签到
            smallIconView.setBackgroundDrawable(mDrawableSigned);
            smallIconView.setImageResource(R.drawable.ktv_sign_right);
            smallIconView.setVisibility(View.VISIBLE);
            redFlowerView.setVisibility(View.GONE);
            flowerNumView.setVisibility(View.GONE);
        } else {

            // When today is already signed and signDays is above 0, the cell at index signDays
            // takes the later-day branch below.
            if (itemT == signDays && !mSignInfo.isSigned() ) {
                //未签到
                iconView.setBackgroundDrawable(mDrawableToday);
                iconView.setImageResource(0);
                iconView.setVisibility(View.VISIBLE);
                redFlowerView.setVisibility(View.VISIBLE);
                flowerNumView.setVisibility(View.VISIBLE);
                // The text size is set on every render because the same view is reused: 10sp here
                // and 12sp for later days.
                flowerNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                // The reward shown is the index plus 3, so index 2 shows +5. When signDays is 6, a
                // question mark is shown instead of a number.
                if(signDays == 6){
                    flowerNumView.setText("+？");
                }else{
                    flowerNumView.setText("+" + (itemT + 3));
                }

            } else {
                //之后的天数
                if (itemT == 6) {
                    //第七天
                    smallIconView.setBackgroundDrawable(mDrawableNot);
                    smallIconView.setImageResource(R.drawable.ktv_sign_question);
                    smallIconView.setVisibility(View.VISIBLE);
                    redFlowerView.setVisibility(View.GONE);
                    flowerNumView.setVisibility(View.GONE);
                } else {
                    smallIconView.setBackgroundDrawable(mDrawableNot);
                    smallIconView.setImageResource(0);
                    smallIconView.setVisibility(View.VISIBLE);
                    redFlowerView.setVisibility(View.GONE);
                    flowerNumView.setVisibility(View.VISIBLE);
                    flowerNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                    flowerNumView.setText("+" + (itemT + 3));
                }
            }
        }

        // The label is one-based, so index 0 shows day 1.
        signDayView.setText(String.format("第%d天", itemT + 1));

    }


}
