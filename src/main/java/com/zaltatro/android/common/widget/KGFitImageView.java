/*
 * Sizes an image view to one cell of an equal-width grid across the display, using base width,
 * base height, column count and spacing from the KGFitImageView styleable. onMeasure rereads the
 * display width each time and forces an exact size whose height keeps the base width-to-height
 * ratio, whatever specs the parent passes.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.android.R;
import com.zaltatro.common.base.KGImageView;

public class KGFitImageView extends KGImageView {

	private float baseWidth = 1.0f;
	private float baseHeight = 1.0f;
	private int columnCount;
	private int spacing;
	private int screenWidth;
	private final float aspectRatio;
	
	public KGFitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGFitImageView);
		baseWidth = a.getDimension(0, 1.0f);
		baseHeight = a.getDimension(1, 1.0f);
		columnCount = a.getInt(3, 1);
		spacing = a.getDimensionPixelSize(2, 0);
		aspectRatio = baseWidth / baseHeight;
		a.recycle();
	}

	public KGFitImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateScreenWidth();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGFitImageView);
		baseWidth = a.getDimension(0, 1.0f);
		baseHeight = a.getDimension(1, 1.0f);
		columnCount = a.getInt(3, 1);
		spacing = a.getDimensionPixelSize(2, 0);
		aspectRatio = baseWidth / baseHeight;
		a.recycle();
	}
	
	private void updateScreenWidth(){
	    screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Rereading on every measure lets the size follow the current display width, and it covers
		// the two-argument constructor, which records no width.
		updateScreenWidth();
		int contentWidth = (int)(((float)(screenWidth - spacing * (columnCount + 1)))/columnCount);
		// Height divides by the base ratio: a 2:1 base and a 300 pixel cell give 300 / 2.0 = 150.
		int contentHeight = (int)(contentWidth / aspectRatio);
		super.onMeasure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
	}
}
