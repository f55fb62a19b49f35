/*
 * Sizes itself from its first visible child and centres every visible child inside its own bounds.
 * onMeasure measures that child with no limits, scales its measured width and height by widthRatio
 * and heightRatio, and adds the child's margins. It fixes the result as its own exact size, or
 * zero by zero when every child is GONE. onLayout then places each non-GONE child at its measured
 * size, centred in the area left after that child's margins. Both passes cast child params to
 * MarginLayoutParams.
 */
package com.zaltatro.ktv.android.relation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;

public class FixLevelViewLayout extends ViewGroup {
    private float widthRatio;  //宽度缩放比例
    private float heightRatio;  //高度缩放比例
    
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createMarginLayoutParams(attrs);
    }
    
    public FixLevelViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context,attrs);
    }
    
    public FixLevelViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context,attrs);
    }
    
    private void loadAttributes(Context context, AttributeSet attrs){
        // Index 0 of the styleable is read as the width ratio and index 1 as the height ratio; a
        // missing attribute falls back to 0.65, and the array is recycled right after reading.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ktv_FixLevelViewLayout);
        widthRatio = array.getFloat(0, 0.65f);
        heightRatio = array.getFloat(1, 0.65f);
        array.recycle();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getWidth();
        final int height = getHeight();
        for(int i=0;i<getChildCount();i++){ 
            View view = getChildAt(i);
            //判断是否需要跳过本次循环
            if(view == null || (view.getVisibility() == View.GONE)){ 
                continue;
            }
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            
            MarginLayoutParams mlp = (MarginLayoutParams) view.getLayoutParams();
            // Centres within the margins: with width 150, margins 10 and 10 and a child 200 wide,
            // left = 10 + (150-10-10-200)/2 = -25, so a child wider than the box starts left of it
            // and overhangs evenly on both sides.
            int left = mlp.leftMargin + (width - mlp.leftMargin - mlp.rightMargin - childWidth)/2;
            int top =  mlp.topMargin + (height - mlp.topMargin - mlp.bottomMargin - childHeight)/2;
            int right = left + childWidth;
            int bottom = top + childHeight;
            view.layout(left, top, right, bottom);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	//以第一个可见子View的大小按比例放大(加上外边距)作为自身大小
    	for(int i = 0; i < getChildCount(); i++){
    		View v = getChildAt(i);
    		if(v != null && (v.getVisibility() != GONE)){
    			// Unspecified specs let the child report its full natural size before scaling;
    			// only this child is measured in this pass.
    			measureChild(v, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    			MarginLayoutParams mlp = (MarginLayoutParams) v.getLayoutParams();
    			// Example: a child of 200x100 with ratios 0.65 and margins of 10 all round gives
    			// (int)(130+20) = 150 by (int)(65+20) = 85 as exact sizes; the int cast drops any
    			// fraction.
    			super.onMeasure(MeasureSpec.makeMeasureSpec(
    					(int) (v.getMeasuredWidth()*widthRatio + mlp.leftMargin + mlp.rightMargin), MeasureSpec.EXACTLY),
    					MeasureSpec.makeMeasureSpec(
    							(int) (v.getMeasuredHeight()*heightRatio + mlp.topMargin + mlp.bottomMargin), MeasureSpec.EXACTLY));
    			return;
    		}
    	}
    	super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
    }
    
    public MarginLayoutParams createMarginLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
     }
    
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
    
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get wrap-content size and zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

}
