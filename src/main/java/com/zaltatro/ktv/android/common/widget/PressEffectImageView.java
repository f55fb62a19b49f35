/*
 * Dims an image view while it is touched by redrawing its bitmap through a paint with a lower
 * alpha. onTouchEvent takes the bitmap from a Glide or plain bitmap drawable on the first touch
 * and sets the alpha for down, move, up and cancel. onDraw then draws that bitmap and adds the
 * normal image only when the alpha is back at full.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

public class PressEffectImageView extends ImageView {

	private final static String TAG = "PressImageView";
	
	private Bitmap srcBitmap;
	Paint vPaint = new Paint();

	/**
	 * Holds a 0 to 1 scale once touched. The initial 100 only matters before srcBitmap exists,
	 * when onDraw does not use it.
	 */
	private float alpha=100.0f;
	
	public PressEffectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		vPaint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) { 
		if(srcBitmap != null) {
			// Scaled by 100, a press gives 80 and a release gives 100, on Paint's 0 to 255 alpha
			// range. At 80 the normal drawing is skipped, so only the dimmed bitmap shows.
			int alphaInt = (int) (alpha*100);
			vPaint.setAlpha(alphaInt);
			canvas.drawBitmap(srcBitmap, 0, 0, vPaint);
			if (alphaInt == 100) {
				super.onDraw(canvas);
			}
		}else {
			super.onDraw(canvas);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(getDrawable() != null) {
			if(getDrawable() instanceof GlideBitmapDrawable) {
				if(srcBitmap == null) {
					// Taken once and kept for all later draws.
					srcBitmap = ((GlideBitmapDrawable) getDrawable()).getBitmap();
				}
			}else if(getDrawable() instanceof BitmapDrawable) {
				if(srcBitmap == null) {
					srcBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
				}
			}

			int action = MotionEventCompat.getActionMasked(event);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				alpha= 0.8f;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				alpha= 1.0f;
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				alpha= 0.8f;
				invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:
				alpha= 1.0f;
				invalidate();
				break;
			}
		}
		// Passing the event on keeps the normal press and click handling.
		return super.onTouchEvent(event);
	}
}
