/*
 * Draws a progress line around a horizontal stadium shape, two straight edges joined by half
 * circles, with a filled dot at the end of the line. setProcess stores the inverted, clamped
 * progress. onDraw walks that progress clockwise along the outline from the top centre: top right
 * half, right arc, bottom edge, left arc, then the top left half back to the centre. The perimeter
 * is taken as twice the width plus twice the height, and each segment's share of it decides when
 * drawing moves on to the next segment.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DeviceUtils;

public class RoundRectLineProgressView extends View {
	private Path path = new Path();
	private Paint mPaint = new Paint();
	/**
	 * Drawn fraction of the outline, 0 to 1, stored as 1 minus the value passed to setProcess.
	 */
	private float process = 0;
	RectF over = new RectF();
	private float progressCircleRadius = 14;
	private Paint mProgressCirclePaint = new Paint();
	private float strokeWidth;
	private float halfStrokeWidth;


	public RoundRectLineProgressView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    mPaint.setAntiAlias(true);
	    mPaint.setStyle(Paint.Style.STROKE);
	    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktv_round_text);
	    // Stroke width defaults to 2dp and colour to opaque red; the dot is filled with the same
	    // colour.
	    strokeWidth = typedArray.getDimension(4, DeviceUtils.dip2px(getContext(), 2.0f));
	    int color = typedArray.getColor(13, 0xffff0000);
	    typedArray.recycle();
	    TypedArray typedArray1 = context.obtainStyledAttributes(attrs, R.styleable.ktv_RippleLayout);
	    // Dot radius defaults to 4dp; the top and bottom lines are inset by it so the dot stays
	    // inside the view.
	    progressCircleRadius = typedArray1.getDimension(3, DeviceUtils.dip2px(getContext(), 4.0f));
	    typedArray1.recycle();
	    mPaint.setColor(color);
	    mPaint.setStrokeWidth(strokeWidth);
	    mProgressCirclePaint = new Paint();
	    mProgressCirclePaint.setStyle(Paint.Style.FILL);
	    mProgressCirclePaint.setAntiAlias(true);
	    mProgressCirclePaint.setColor(color);
	    halfStrokeWidth = strokeWidth / 2;
	}

	/**
	 * 进度
	 *
	 * @param process
	 */
	public void setProcess(float process) {
		// Example: setProcess(0.25) stores 0.75; results outside 0 to 1 are clamped.
		this.process = 1 - process;
		if (this.process > 1) {
			this.process = 1;
		} else if (this.process < 0) {
			this.process = 0;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int measuredWidth = getWidth();
		final int measuredHeight = getHeight();
		// Unless the width is greater than the height there is no straight edge, so nothing is
		// drawn.
		if (measuredHeight >= measuredWidth) {// 当高大于或等于宽时说明无绘制弧
		    super.onDraw(canvas);
		    return;
		}

		// 周长按两倍宽加两倍高计算
		final float perimeter = measuredHeight * 2 + measuredWidth * 2;
		// Example for a 200x50 view: perimeter 500, arcLength 100, arcProportion 0.2,
		// widthProportion 0.3, heightProportion 0.15, so the five segments end at 0.15, 0.35,
		// 0.65, 0.85 and 1.0.
		final float arcLength = measuredHeight * 2;
		final float arcProportion = arcLength / perimeter;// 弧的百分比
		final float widthProportion = (measuredWidth - measuredHeight) / perimeter;// 横线占的百分比
		final float heightProportion = widthProportion / 2;// 半条横线占的百分比

		// 绘制上边的线
		final int halfWidth = measuredWidth / 2;
		path.reset();
		path.moveTo(halfWidth - halfStrokeWidth, progressCircleRadius + halfStrokeWidth);

		float endX = process * perimeter + halfWidth - halfStrokeWidth;

		final int halfHeight = measuredHeight / 2;
		final float rightLineX = measuredWidth - halfHeight;
		// Capped where the right arc begins.
		if (endX > rightLineX - halfStrokeWidth) {
		    endX = rightLineX - halfStrokeWidth;
		}

		path.lineTo(endX, progressCircleRadius + halfStrokeWidth);
		canvas.drawPath(path, mPaint);

		float endY = progressCircleRadius + halfStrokeWidth;
		float size;// 大圆角的边长
		float halfSize;
		// 绘制右边的半圆弧
		if (process > heightProportion) {
		    // The arc's diameter is the height minus the dot's diameter, which keeps the dot
		    // inside the view vertically.
		    size = measuredHeight - progressCircleRadius * 2;
		    halfSize = size / 2;

		    // 设置半圆弧的区域变量
		    over.left = measuredWidth - size - progressCircleRadius - halfStrokeWidth;
		    over.top = progressCircleRadius + halfStrokeWidth;
		    over.right = over.left + size;
		    over.bottom = measuredHeight - over.top;
		    // The sweep grows with the share of the arc covered; in the 200x50 example, process
		    // 0.25 gives 0.1*500/100*180 = 90 degrees.
		    float angle = (process - heightProportion) * perimeter / arcLength * 180;
		    if (angle > 180) {
		        angle = 180;
		    }
		    canvas.drawArc(over, -90, angle, false, mPaint);

		    // 圆点相对水平方向的角度
		    float pointAngle = angle <= 90 ? -(90 - angle) : angle > 90 ? angle - 90 : 0;

		    endX = (float) (over.left + halfSize + Math.cos(Math.toRadians(pointAngle)) * halfSize);
		    endY = (float) (measuredHeight / 2.0f + halfSize * Math.sin(Math.toRadians(pointAngle)));
		} else {
		    // Left at 0 only when the right arc is not reached; the left arc below needs a larger
		    // process, so it always sees the sized values.
		    halfSize = 0;
		    size = 0;
		}

		// 绘制底部横线
		final float rightArcEnd = heightProportion + arcProportion;
		if (process > rightArcEnd) {
		    path.reset();
		    path.moveTo(rightLineX - halfStrokeWidth, measuredHeight - progressCircleRadius - halfStrokeWidth);
		    // Moves left from the end of the right arc and stops at the start of the left arc.
		    endX = -perimeter * (process - heightProportion - arcProportion) + measuredWidth - halfHeight - halfStrokeWidth;
		    if (endX < measuredHeight / 2.0f) {// 线长度大于横线长度时留有起始位置
		        endX = measuredHeight / 2.0f;
		    }
		    path.lineTo(endX, measuredHeight - progressCircleRadius - halfStrokeWidth);
		    canvas.drawPath(path, mPaint);
		    endY = measuredHeight - progressCircleRadius - halfStrokeWidth;
		}

		// 绘制左边的半圆弧
		if (process > rightArcEnd + widthProportion) {
		    // 设置半圆弧的区域变量
		    over.left = progressCircleRadius + halfStrokeWidth;
		    over.top = progressCircleRadius + halfStrokeWidth;
		    over.right = over.left + size;
		    over.bottom = measuredHeight - over.top;
		    float angle = (process - heightProportion - arcProportion - widthProportion) * perimeter / arcLength * 180;
		    if (angle > 180) {
		        angle = 180;
		    }

		    // The sweep starts at 90 degrees, the bottom of the arc, and runs clockwise up the
		    // left side.
		    canvas.drawArc(over, 90, angle, false, mPaint);

		    endX = (float) (over.left + halfSize + Math.cos(Math.toRadians(angle + 90)) * halfSize);
		    endY = (float) (measuredHeight / 2.0f + halfSize * Math.sin(Math.toRadians(angle + 90)));
		}

		// 绘制上边左半段的线
		final float doubleArcProportion = arcProportion * 2;
		if (process > heightProportion + doubleArcProportion + widthProportion) {
		    path.reset();
		    path.moveTo(halfHeight + halfStrokeWidth, progressCircleRadius + halfStrokeWidth);
		    // Runs right from the end of the left arc and stops at the centre, where drawing
		    // began.
		    endX = perimeter * (process - heightProportion - doubleArcProportion - widthProportion) + halfHeight;
		    if (endX > halfWidth) {
		        endX = halfWidth;
		    }
		    path.lineTo(endX, progressCircleRadius + halfStrokeWidth);
		    canvas.drawPath(path, mPaint);
		    endY = progressCircleRadius + halfStrokeWidth;
		}
		// No dot at empty or full progress.
		if (process < 1 && process > 0) {
			canvas.drawCircle(endX, endY, progressCircleRadius, mProgressCirclePaint);
		}

		super.onDraw(canvas);
	}
}
