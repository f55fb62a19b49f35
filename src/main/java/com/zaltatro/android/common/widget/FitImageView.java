/*
 * Image view that measures to a fixed width and derives its height from the drawable's aspect
 * ratio.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.utils.CommonUtils;

/**
 * 按图片宽高比计算高度
 */
public class FitImageView extends ImageView {

	/**
	 * Width divided by height of the drawable present at construction; a later image change does
	 * not update it.
	 */
	private double aspectRatio;

	// 屏幕宽度减去50dp
	private int targetWidth = CommonUtils.getScreenWidth(getContext())
			- CommonUtils.dpToPx(getContext(), 50.0F);

	public FitImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FitImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Get image dimensions
		// Set aspect ratio
		aspectRatio = (double) getDrawable().getIntrinsicWidth()
				/ (double) getDrawable().getIntrinsicHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int newWidth = targetWidth;
		// Example: a target width of 1030 px and a ratio of 2.0 give a height of 515.
		int newHeight = (int) (newWidth / aspectRatio);

		// Only the height spec is replaced and the width spec passes through unchanged, so
		// targetWidth shapes only the height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				(int) newHeight, MeasureSpec.EXACTLY));
	}
}
