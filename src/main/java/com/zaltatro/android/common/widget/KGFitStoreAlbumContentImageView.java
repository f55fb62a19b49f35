/*
 * Sizes an image view to one cell of an equal-width grid spanning the display, from base width,
 * base height, column count and spacing read out of the KGFitImageView styleable. The constructors
 * fix the width-to-height ratio. onMeasure reads the display width, subtracts the spacing, splits
 * the rest across the columns and forces that width and a ratio-keeping height as exact specs.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaltatro.android.R;
import com.zaltatro.common.base.KGImageView;

public class KGFitStoreAlbumContentImageView extends KGImageView {

	private float baseWidth = 1.0f;
	private float baseHeight = 1.0f;
	private int columnCount;
	private int spacing;
	private int screenWidth;
	private final float aspectRatio;
	
	public KGFitStoreAlbumContentImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGFitImageView);
		baseWidth = a.getDimension(0, 1.0f);
		baseHeight = a.getDimension(1, 1.0f);
		columnCount = a.getInt(3, 1);
		spacing = a.getDimensionPixelSize(2, 0);
		aspectRatio = baseWidth / baseHeight;
		a.recycle();
	}

	public KGFitStoreAlbumContentImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
		// Neither constructor records the display width, so this read has to come before the size
		// calculation on every pass.
		updateScreenWidth();
		int contentWidth = (int)(((float)(screenWidth - spacing * (columnCount + 1)))/columnCount);
		// For example a 333 pixel cell with a 4:3 base gives (int)(333 / 1.3333) = 249.
		int contentHeight = (int)(contentWidth / aspectRatio);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
