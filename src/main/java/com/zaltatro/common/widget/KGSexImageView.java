package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.android.R;

/**
 * 性别标志：0 女、1 男显示对应的图标，其他（保密）不显示。
 */
public class KGSexImageView extends ImageView {

    public KGSexImageView(Context context) {
        super(context);
    }

    public KGSexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGSexImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSex(int sex) {
        if (sex == 0) {
            setImageResource(R.drawable.ktv_female_icon);
            setVisibility(View.VISIBLE);
        } else if (sex == 1) {
            setImageResource(R.drawable.ktv_male_icon);
            setVisibility(View.VISIBLE);
        } else {
            setImageDrawable(null);
            setVisibility(View.GONE);
        }
    }
}
