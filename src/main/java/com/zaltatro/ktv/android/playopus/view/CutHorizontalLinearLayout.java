package com.zaltatro.ktv.android.playopus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向排列子视图, 不换行. 放不下时先把 setCutIndexs 指定的子视图 (如昵称) 均匀截短; 还放不下的子视图
 * (及其后的) 被截掉不显示, 前面的子视图不受挤压.
 */
public class CutHorizontalLinearLayout extends LinearLayout {

    private final List<Integer> cutIndexes = new ArrayList<>();

    public CutHorizontalLinearLayout(Context context) {
        super(context);
    }

    public CutHorizontalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 可截短的子视图下标, 逗号分隔, 如 "2,5" */
    public void setCutIndexs(String indexes) {
        cutIndexes.clear();
        if (!TextUtils.isEmpty(indexes)) {
            for (String index : indexes.split(",")) {
                try {
                    cutIndexes.add(Integer.parseInt(index.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || cutIndexes.isEmpty()) {
            return;
        }
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                total += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        int overflow = total - available;
        if (overflow <= 0) {
            return;
        }
        List<View> cuttable = new ArrayList<>();
        for (int index : cutIndexes) {
            if (index >= 0 && index < getChildCount() && getChildAt(index).getVisibility() != View.GONE) {
                cuttable.add(getChildAt(index));
            }
        }
        if (cuttable.isEmpty()) {
            return;
        }
        int share = (overflow + cuttable.size() - 1) / cuttable.size();
        for (View child : cuttable) {
            int width = Math.max(0, child.getMeasuredWidth() - share);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int limit = getWidth() - getPaddingRight();
        boolean cut = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (cut || child.getRight() > limit) {
                cut = true;
                child.layout(0, 0, 0, 0);
            }
        }
    }
}
