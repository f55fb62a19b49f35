package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;

/**
 * 通用标题栏
 */
public class TitleBarView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private View leftView;
    private View rightView;
    private TextView titleView;

    private int leftViewMargin;
    private int rightViewMargin;

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs == null) return;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.KTV_TitleBar, defStyle, 0);
        // left
        int leftType = t.getInt(0, 0);
        if (leftType == 0) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageDrawable(t.getDrawable(4));
            leftView = imageView;
        } else if (leftType == 1) {
            TextView textView = new TextView(context);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            textView.setText(t.getText(1));
            textView.setTextColor(t.getColor(3, textView.getCurrentTextColor()));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getDimension(2, density * 15));
            leftView = textView;
        }
        // right
        int rightType = t.getInt(6, 0);
        if (rightType == 0) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageDrawable(t.getDrawable(10));
            rightView = imageView;
        } else if (rightType == 1) {
            TextView textView = new TextView(context);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER);
            textView.setText(t.getText(8));
            textView.setTextColor(t.getColor(9, textView.getCurrentTextColor()));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getDimension(7, 15 * density));
            rightView = textView;
        }
        // center
        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(t.getText(12));
        titleView.setTextColor(t.getColor(14, titleView.getCurrentTextColor()));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getDimension(13, density * 18));
        // margin
        leftViewMargin = t.getDimensionPixelSize(5, 0);
        rightViewMargin = t.getDimensionPixelSize(5, 0);
        t.recycle();
        leftView.setId(R.id.titlebar_left);
        rightView.setId(R.id.titlebar_right);
        titleView.setId(R.id.titlebar_title);

        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int height = getHeight();
        if (height == 0) {
            return;
        }
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // onMeasure
        int width = getWidth();
        leftView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        rightView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        // add view
        int leftWidth = leftView.getMeasuredWidth();
        int rightWidth = rightView.getMeasuredWidth();
        int maxWidth = leftWidth > rightWidth ? leftWidth : rightWidth;
        // left view
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(leftWidth, height);
        leftParams.leftMargin = leftViewMargin;
        addView(leftView, leftParams);
        // title view
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.leftMargin = maxWidth;
        titleParams.rightMargin = maxWidth;
        addView(titleView, titleParams);
        // right view
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(rightWidth, height);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.rightMargin = rightViewMargin;
        addView(rightView, rightParams);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public View getRightView() {
        return rightView;
    }

    public View getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
