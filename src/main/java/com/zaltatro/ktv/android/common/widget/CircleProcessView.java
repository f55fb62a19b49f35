package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;

/**
 * 带环形进度条的控件
 * 
 */
public class CircleProcessView extends RelativeLayout {
	private static final float DEFAULT_PROCESS = 0f;
	private float progress;

	private int strokeWidth;
	private Paint mPaint;
	private Paint mPaingBg;
	RectF over = new RectF();

	public CircleProcessView(Context context, AttributeSet attrs) {
		super(context, attrs);

		progress = DEFAULT_PROCESS;
		mPaint = new Paint();
		mPaingBg = new Paint();
		mPaint.setAntiAlias(true);
		mPaingBg.setAntiAlias(true);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaingBg.setStyle(Paint.Style.FILL);
		strokeWidth = CommonUtils.dpToPx(context, 3.0F);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setColor(Color.parseColor(""));
		mPaingBg.setStrokeWidth(strokeWidth);
		mPaingBg.setColor(context.getResources().getColor(R.color.skin_color_se));
	}

	/**
	 * 自定义环形进度颜色和背景颜色,如果传入-1则不改变
	 * 
	 * @param paint
	 *            环形进度颜色
	 * @param bg
	 *            环形背景颜色
	 */
	public void setCircleProcessColor(int paint, int bg) {
		if (paint != -1) {
			mPaint.setColor(paint);
		}
		if (bg != -1) {
			mPaingBg.setColor(bg);
		}
		invalidate();
	}

	/**
	 * 进度变化
	 * 
	 * @param process
	 *            0~1
	 */
	public void setProgress(float process) {
		if (progress == process) {
			return;
		}
		progress = process;

		invalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		drawProgress(canvas, getWidth(), getHeight());
		super.dispatchDraw(canvas);
	}
	
	
	/**
	 * 画环形进度条
	 * 
	 * @param canvas
	 */
	private void drawProgress(Canvas canvas, int width, int height) {

		mPaint.setStyle(Paint.Style.STROKE);
		mPaingBg.setStyle(Paint.Style.STROKE);
		
		// 画弧形
		over.left = strokeWidth / 2;
		over.top = strokeWidth / 2;
		over.right = width - over.left;
		over.bottom = height - over.top;
		

		canvas.drawArc(over, 270, 360, false, mPaingBg);
		canvas.drawArc(over, 270, 360 * progress, false, mPaint);

	}
}
