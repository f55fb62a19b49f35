/*
 * Lays children out left to right in rows. A new row starts whenever the next child's width plus
 * its margins would overflow the width left after padding, and rows beyond maxLine are not shown.
 * onMeasure walks the children with that wrap test to size the layout and stops at the maxLine
 * cutoff. onLayout applies the same test again, rebuilding the row lists, and positions the shown
 * rows from the top padding down. Children get MarginLayoutParams, because both passes cast to
 * that type.
 */
package com.zaltatro.ktv.android.kroom.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Three parallel lists indexed by row, holding the row's children, its tallest child height
     * and its total width, each including margins. All are rebuilt in every onLayout.
     */
    protected List<List<View>> rows = new ArrayList<List<View>>();
    protected List<Integer> rowHeights = new ArrayList<Integer>();
    protected List<Integer> rowWidths = new ArrayList<Integer>();
    /**
     * Private with no setter here, so it stays at -1 and rows start at the left padding.
     */
    private int gravity = -1;
    /**
     * Scratch list for the row being filled during onLayout.
     */
    private List<View> currentRow = new ArrayList<View>();
    /** 最多显示的行数, 之后的子视图不显示 */
    private int maxLine = Integer.MAX_VALUE;

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Requests a new layout, because both the measured height and which children are shown depend
     * on this value.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        int childCount = this.getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        // Counts rows so far, to compare against maxLine.
        int lines = 1;

        for(int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            // A GONE child takes no space. If it is last, the row still open is closed here, since
            // the close at the end of the loop is skipped for it.
            if(child.getVisibility() == View.GONE) {
                if(i == childCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
            } else {
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // Wrap test, with margins included. For example, with 300px available and children
                // 120px wide, the first two fill 240, and the third (360 > 300) starts a second
                // row.
                if(lineWidth + childWidth > sizeWidth - this.getPaddingLeft() - this.getPaddingRight()) {
                    // At the cutoff the open row is added and measuring stops, so later children
                    // are neither measured nor counted.
                    if (lines >= maxLine) {
                        // Rows past maxLine are not shown, so they add no size.
                        width = Math.max(lineWidth, width);
                        height += lineHeight;
                        break;
                    }
                    lines++;
                    width = Math.max(width, lineWidth);
                    lineWidth = childWidth;
                    height += lineHeight;
                    lineHeight = childHeight;
                } else {
                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }

                // The last child closes the row still open, adding its width and height.
                if(i == childCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
            }
        }

        // Padding is added only when the size is not EXACTLY given. An exact spec is used as is.
        if(modeWidth != View.MeasureSpec.EXACTLY) {
            width += this.getPaddingLeft();
            width += this.getPaddingRight();
        }

        if(modeHeight != View.MeasureSpec.EXACTLY) {
            height += this.getPaddingTop();
            height += this.getPaddingBottom();
        }

        this.setMeasuredDimension(modeWidth == View.MeasureSpec.EXACTLY?sizeWidth:width, modeHeight == View.MeasureSpec.EXACTLY?sizeHeight:height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt from the children on every layout, not reused from onMeasure.
        this.rows.clear();
        this.rowHeights.clear();
        this.rowWidths.clear();
        this.currentRow.clear();
        int sizeWidth = this.getWidth();
        int cCount = this.getChildCount();
        int tWidth = 0;
        int tHeight = 0;

        int j;
        for(j = 0; j < cCount; ++j) {
            View row = this.getChildAt(j);
            if(row.getVisibility() != View.GONE) {
                MarginLayoutParams height = (MarginLayoutParams)row.getLayoutParams();
                // Despite their names, mLeft holds the child's measured width and mRight its
                // measured height. The local named height is the child's MarginLayoutParams.
                int mLeft = row.getMeasuredWidth();
                int mRight = row.getMeasuredHeight();
                // Same wrap test as onMeasure, so these rows match the measured ones.
                if(mLeft + tWidth + height.leftMargin + height.rightMargin > sizeWidth - this.getPaddingLeft() - this.getPaddingRight()) {
                    this.rowHeights.add(Integer.valueOf(tHeight));
                    this.rows.add(this.currentRow);
                    this.rowWidths.add(Integer.valueOf(tWidth));
                    tWidth = 0;
                    tHeight = height.topMargin + mRight + height.bottomMargin;
                    this.currentRow = new ArrayList();
                }

                tWidth += mLeft + height.leftMargin + height.rightMargin;
                tHeight = Math.max(tHeight, mRight + height.topMargin + height.bottomMargin);
                this.currentRow.add(row);
            }
        }

        // The row still open is always added, so there is at least one row even with no visible
        // children.
        this.rowHeights.add(Integer.valueOf(tHeight));
        this.rowWidths.add(Integer.valueOf(tWidth));
        this.rows.add(this.currentRow);
        j = this.getPaddingLeft();
        int lineTop = this.getPaddingTop();
        // Rows past maxLine are laid out at zero size, so they take no space.
        int rows = Math.min(this.rows.size(), maxLine);
        for (int i = rows; i < this.rows.size(); ++i) {
            for (View hidden : this.rows.get(i)) {
                hidden.layout(0, 0, 0, 0);
            }
        }

        for(int i = 0; i < rows; ++i) {
            this.currentRow = (List)this.rows.get(i);
            int lHeight = ((Integer)this.rowHeights.get(i)).intValue();
            int lWidth = ((Integer)this.rowWidths.get(i)).intValue();
            // -1 starts each row at the left padding. 0 and 1 shift the row by the width it leaves
            // unused.
            switch(this.gravity) {
                case -1:
                    j = this.getPaddingLeft();
                    break;
                case 0:
                    j = (sizeWidth - lWidth) / 2 + this.getPaddingLeft();
                    break;
                case 1:
                    j = sizeWidth - lWidth + this.getPaddingLeft();
            }

            for(int index = 0; index < this.currentRow.size(); ++index) {
                View child = (View)this.currentRow.get(index);
                if(child.getVisibility() != View.GONE) {
                    MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
                    int left = j + lp.leftMargin;
                    int top = lineTop + lp.topMargin;
                    int right = left + child.getMeasuredWidth();
                    int bottom = top + child.getMeasuredHeight();
                    child.layout(left, top, right, bottom);
                    // j is the horizontal cursor, advanced by the child's width plus both margins.
                    j += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
            }

            // Each row starts below the previous one, by that row's tallest height including
            // margins.
            lineTop += lHeight;
        }

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margin params are required, because measuring and layout cast every child's params to
        // MarginLayoutParams.
        return new MarginLayoutParams(this.getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        return new MarginLayoutParams(-2, -2);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
