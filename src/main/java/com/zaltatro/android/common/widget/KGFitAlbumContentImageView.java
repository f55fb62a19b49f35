/*
 * Sizes an image view to one cell of an equal-width grid across the display. The constructors read
 * base width and height, a column count and a spacing from the KGFitImageView styleable and record
 * the display width. onMeasure then forces an exact width, and a height that keeps the base
 * width-to-height ratio, ignoring the parent's measure specs.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.android.R;
import com.zaltatro.common.base.KGImageView;

public class KGFitAlbumContentImageView extends KGImageView {

	private float baseWidth = 1.0f;
	private float baseHeight = 1.0f;
	private int columnCount;
	private int spacing;
	private int screenWidth;
	private final float aspectRatio;
	
	public KGFitAlbumContentImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The display width is read only here, so later measures keep this value even if the
		// display width changes afterwards.
		updateScreenWidth();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGFitImageView);
		baseWidth = a.getDimension(0, 1.0f);
		baseHeight = a.getDimension(1, 1.0f);
		columnCount = a.getInt(3, 1);
		spacing = a.getDimensionPixelSize(2, 0);
		aspectRatio = baseWidth / baseHeight;
		a.recycle();
	}

	public KGFitAlbumContentImageView(Context context, AttributeSet attrs, int defStyle) {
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
		// Spacing is taken before, between and after the columns: width 1080, spacing 20 and 3
		// columns give (1080 - 80) / 3 = 333 after truncation, and a 1:1 base makes the height 333
		// too.
		int contentWidth = (int)(((float)(screenWidth - spacing * (columnCount + 1)))/columnCount);
		int contentHeight = (int)(contentWidth / aspectRatio);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
