/*
 * An ImageView that, when masking is on and its drawable is a BitmapDrawable, draws the bitmap
 * scaled to the view width and then fills the view with maskColor, composited with SRC_ATOP so the
 * tint covers only the bitmap's pixels. Without a mask, or while either bitmap is missing, it
 * falls back to normal ImageView drawing. The scaled bitmap is cached until resetBitmap is called,
 * while the mask bitmap is rebuilt whenever the view size changes.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.BitmapUtils;

public class MaskImageView extends ImageView {

	Paint mPaint = new Paint();
	private Bitmap dstBmp;
	private Bitmap srcBitmap;
	private Bitmap scaleDstBmp;
	private boolean isMask = false;

	private int maskColor;

	public MaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.ktv_ImageView);
		// Reads the styleable entries by index: 1 is the mask switch and 0 is the colour, with a
		// fallback when the colour is unset.
		isMask = array.getBoolean(1, false);
		maskColor = array.getColor(0,
				Color.parseColor("#33000000"));
		array.recycle();
	}

	public void setMask(boolean isMask) {
		this.isMask = isMask;
		invalidate();
	}
	/**
	 * The bitmap cache fills only while dstBmp is null, so this must be called after the drawable
	 * changes, or the old image keeps being drawn.
	 */
	public void resetBitmap(){
		scaleDstBmp = null;
		dstBmp = null;
	}
	@Override
	protected void onDraw(Canvas canvas) {

		int drawableWidth = getWidth();
		int drawableHeight = getHeight();
		if (getDrawable() instanceof BitmapDrawable) {
			if (isMask && dstBmp == null) {
				dstBmp = ((BitmapDrawable) getDrawable()).getBitmap();
				scaleDstBmp = BitmapUtils.scaleToWidth(dstBmp, drawableWidth);
			}
		}

		if (isMask && (srcBitmap == null || srcBitmap.getWidth() != drawableWidth
				|| srcBitmap.getHeight() != drawableHeight)) {
			// When the view is not measured yet (size zero), no mask bitmap is made and onDraw
			// falls back to super.
			if (drawableWidth > 0 && drawableHeight > 0) {
				srcBitmap = makeSrc(drawableWidth, drawableHeight);
			}
		}

		if (isMask && drawableWidth > 0 && drawableHeight > 0
				&& scaleDstBmp != null && srcBitmap != null) {

			// The offscreen layer makes SRC_ATOP composite against the scaled bitmap only, not
			// against what is already on the canvas.
			int sc = canvas.saveLayer(0, 0, drawableWidth, drawableHeight,
			mPaint, Canvas.ALL_SAVE_FLAG);

			canvas.drawBitmap(scaleDstBmp, 0, 0, mPaint);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			canvas.drawBitmap(srcBitmap, 0, 0, mPaint);
			// Clears the transfer mode so the next scaled-bitmap draw with mPaint uses normal
			// blending.
			mPaint.setXfermode(null);
			canvas.restoreToCount(sc);
		} else {
			super.onDraw(canvas);
		}
	}

	protected Bitmap makeSrc(int w, int h) {
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.reset();
		p.setColor(maskColor);
		p.setStyle(Paint.Style.FILL);
		RectF rectF = new RectF();
		rectF.left = 0;
		rectF.top = 0;
		rectF.right = w;
		rectF.bottom = h;
		c.drawRect(rectF, p);
		return bm;
	}
}
