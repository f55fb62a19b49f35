/*
 * Shows a number string as a row of digit images. The ten digit bitmaps are decoded once at
 * construction into a cache keyed by resource id. setNum stores the text and asks for a new
 * layout; onMeasure turns the text into resource ids and sizes the view to fit them, and onDraw
 * paints those ids from left to right. Because the id list is rebuilt only in onMeasure, a new
 * number shows only after a layout pass.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.zaltatro.android.R;

public class NumberPicView extends View {
	private Paint paint;
	private SparseArray<Bitmap> bitmapCache;
	/**
	 * Resource ids of the digits to draw, rebuilt from num on each onMeasure; it is empty until
	 * the first measure, so nothing draws before then.
	 */
	private int[] iconIds;
	private String num = "0";
	/**
	 * Gap in pixels between neighbouring digits; init sets it to 0 and nothing here changes it.
	 */
	private int spacing;
	private static final int[] iconResIds = {
	        R.drawable.ktv_match_icon_0,
	        R.drawable.ktv_match_icon_1,
	        R.drawable.ktv_match_icon_2,
	        R.drawable.ktv_match_icon_3,
	        R.drawable.ktv_match_icon_4,
	        R.drawable.ktv_match_icon_5,
	        R.drawable.ktv_match_icon_6,
	        R.drawable.ktv_match_icon_7,
	        R.drawable.ktv_match_icon_8,
	        R.drawable.ktv_match_icon_9
	};
	
	public NumberPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iconIds = new int[0];
		init();
	}
	
	public NumberPicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		iconIds = new int[0];
		init();
	}
	
	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		spacing = 0;
		
		bitmapCache = new SparseArray<Bitmap>();
		// Decodes every digit image up front so that measuring and drawing usually hit the cache
		// instead of the resources.
		for (int i = 0; i < iconResIds.length; i++) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconResIds[i]);
			bitmapCache.put(iconResIds[i], bitmap);
		}
	}
	
	public void setNum(String num) {
	    this.num = num;
	    // Uses requestLayout rather than invalidate, because the width depends on the digit count
	    // and iconIds is only refreshed in onMeasure.
	    requestLayout();
	}
	
	private Bitmap loadBitmap(int iconResId) {
		Bitmap bitmap = bitmapCache.get(iconResId);
		// A bitmap that is missing or was recycled elsewhere is decoded again and put back, so
		// callers get a drawable bitmap.
		if (bitmap == null || bitmap.isRecycled()) {
		    bitmapCache.remove(iconResId);
			bitmap = BitmapFactory.decodeResource(getResources(), iconResId);
			bitmapCache.put(iconResId, bitmap);
		}
		return bitmap;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < iconIds.length; i++) {
			Bitmap bitmap= loadBitmap(iconIds[i]);
			canvas.drawBitmap(bitmap, 0, 0, paint);
			if (i < iconIds.length -1) {
			    // Shifts the canvas by the digit width plus spacing so that the next digit draws
			    // at x 0 of the new origin; this is skipped after the last digit.
			    canvas.translate(bitmap.getWidth() + spacing, 0);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		iconIds = toIconIds();
		int width = 0;
		int height = 0;
		// Width sums every digit width plus one spacing between each pair, and height is the
		// tallest digit. For "12" with 20 px wide digits and spacing 0, this gives 40 px; an empty
		// string gives 0 by 0. The parent's measure specs do not enter these values.
		for (int i = 0; i < iconIds.length; i++) {
			Bitmap bitmap= loadBitmap(iconIds[i]);
            if (height < bitmap.getHeight()) {
            	height = bitmap.getHeight();
            }
            width += bitmap.getWidth();
			if (i < iconIds.length -1) {
			    width += spacing;
			}
		}
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	private int[] toIconIds() {
	    int[] iconResIds = new int[num.length()];
	    for (int i = 0; i < num.length(); i++) {
	        char c = num.charAt(i);
	        switch (c) {
	        case '0':
	            iconResIds[i] = R.drawable.ktv_match_icon_0;
	            break;
	        case '1':
	            iconResIds[i] = R.drawable.ktv_match_icon_1;
	            break;
	        case '2':
	            iconResIds[i] = R.drawable.ktv_match_icon_2;
	            break;
	        case '3':
	            iconResIds[i] = R.drawable.ktv_match_icon_3;
	            break;
	        case '4':
	            iconResIds[i] = R.drawable.ktv_match_icon_4;
	            break;
	        case '5':
	            iconResIds[i] = R.drawable.ktv_match_icon_5;
	            break;
	        case '6':
	            iconResIds[i] = R.drawable.ktv_match_icon_6;
	            break;
	        case '7':
	            iconResIds[i] = R.drawable.ktv_match_icon_7;
	            break;
	        case '8':
	            iconResIds[i] = R.drawable.ktv_match_icon_8;
	            break;
	        case '9':
	            iconResIds[i] = R.drawable.ktv_match_icon_9;
	            break;
	        // Any character outside 0 to 9 shows as the 0 image, so the result holds exactly one
	        // id per character.
	        default:
	            iconResIds[i] = R.drawable.ktv_match_icon_0;
	            break;
            }
	        
	    }
	    return iconResIds;
	}
}
