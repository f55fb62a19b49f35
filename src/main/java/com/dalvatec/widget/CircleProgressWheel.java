/*
 * Draws a square progress ring: a background circle, a progress arc from 12 o'clock going
 * clockwise, and the percentage as centered text. XML attributes seed the colors, sizes, progress
 * and maximum. onMeasure scales the bar width and gap against a reference side of 500, then fixes
 * the arc bounds and stroke widths that onDraw uses. Setters update the paints or the progress
 * state and schedule a redraw, or a relayout when the bar size changes.
 */
package com.dalvatec.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;

public class CircleProgressWheel extends View {
	private Context context;

	// 圆弧内边距
	private float inset;
	// 圆宽度
	private float barWidth;
	// 字体画笔
	private TextPaint textPaint;
	// 字体大小
	private int textSize = 20;
	// 字体颜色
	private int textColor = -1;
	// 进度圆弧扫过的角度
	private float sweepAngle;
	// 进度条画笔
	private Paint progressPaint;
	// 默认画笔
	private Paint defaultPaint;
	// 当前数额
	private int progress;
	// 最大数额
	private int maxProgress;
	// 圆区域
	private RectF arcBounds = new RectF();
	// 进度圆环宽度
	private int barSize = 10;
	// 画笔颜色
	private int progressColor;
	private int defaultColor;
	/**
	 * Pixel padding added to the measured text height. Once scaled, it is also the gap between the
	 * ring and the view edge.
	 */
	private final int baseCount = 2;


	public CircleProgressWheel(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initAttributes(attr, 0);
	}

	public CircleProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initAttributes(attrs, defStyleAttr);
	}

	private void initAttributes(AttributeSet attrs, int defStyle) {
		// Indices are positions in the DalvatecCircleProgressWheel styleable array and must follow
		// its order. textColor's default -1 is opaque white.
		final TypedArray attribute = context.obtainStyledAttributes(attrs, R.styleable.DalvatecCircleProgressWheel);
		// getDimension returns pixels, and the int cast drops the fraction.
		barSize = (int) attribute.getDimension(5, barSize);
		textSize = (int) attribute.getDimension(4, textSize);
		textColor = attribute.getColor(3, textColor);
		progressColor = attribute.getColor(0, Color.parseColor("#ff5360"));
		defaultColor = attribute.getColor(6, Color.parseColor("#7B7E9A"));
		progress = attribute.getInteger(2, 0);
		maxProgress = attribute.getInteger(1, 100);
		// With a maxProgress of 0, this float division yields NaN or infinity instead of throwing.
		// Example: progress 50 of 200 gives 90°.
		sweepAngle = (((progress - 0.0f) / (maxProgress - 0.0f)) * 360.0f);

		progressPaint = new Paint();
		progressPaint.setColor(progressColor);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setAntiAlias(true);

		defaultPaint = new Paint();
		defaultPaint.setColor(defaultColor);
		defaultPaint.setStyle(Paint.Style.STROKE);
		defaultPaint.setStrokeCap(Paint.Cap.ROUND);
		defaultPaint.setAntiAlias(true);

		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The background is drawn first so the progress arc paints over it. Its 359° sweep stops
		// one degree short of a closed circle.
		canvas.drawArc(arcBounds, 0, 359, false, defaultPaint);
		// A start of -90 is 12 o'clock, and a positive sweep runs clockwise.
		canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
		drawPercentText(canvas);
	}

	private void drawPercentText(Canvas canvas) {
		textPaint.setStrokeWidth(2);
		// Truncation toward zero means 37 of 120 (30.8%) shows as 30%.
		int percent = (int) (((progress - 0.0f) / (maxProgress - 0.0f)) * 100);
		String text = percent + "%";
		float textHeight = measureTextHeight(text, textPaint);
		float textWidth = textPaint.measureText(text, 0, text.length());
		textPaint.setStyle(Paint.Style.FILL);
		// Horizontally, the text is centered by its measured width. The baseline sits a quarter of
		// the text height below the middle, which places the glyphs near vertical center.
		canvas.drawText(text, (getWidth() - textWidth) / 2, getHeight() / 2 + textHeight / 4, textPaint);
	}

	private float measureTextHeight(String text, TextPaint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The result is the font line height rounded up plus baseCount. For example, ascent -18.5
		// and descent 4.9 give 24+2=26.
		return (int) (Math.ceil(fm.descent - fm.ascent) + baseCount);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The smaller available side is used for both dimensions, so the measured size is square.
		int parentHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int parentWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int realLength = Math.min(parentWidth, parentHeight);
		setMeasuredDimension(realLength, realLength);
		barWidth = scaleToSize(barSize, realLength);
		inset = scaleToSize(baseCount, realLength);
		// The stroke is centered on the oval, so insetting by a full bar width plus the gap leaves
		// room for the outer half of the stroke. Example: side 250 with barSize 10 gives barWidth
		// 5, inset 1 and bounds from 6 to 244.
		arcBounds.set(barWidth + inset, barWidth + inset, realLength - barWidth - inset, realLength - barWidth - inset);
		progressPaint.setStrokeWidth(barWidth);
		defaultPaint.setStrokeWidth(barWidth);
	}

	public float scaleToSize(float barSize, float realLength) {
		// This scales linearly, so barSize is the actual width on a 500-wide view. For example,
		// baseCount 2 becomes 1 at a side of 250.
		return (barSize / 500) * realLength;
	}

	public void setMaxProgress(int maxProgress) {
		// sweepAngle is not recomputed here. The arc keeps the old maximum until the next
		// setProgress, while the text uses the new one at once.
		this.maxProgress = maxProgress;
		postInvalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// Recomputes sweepAngle from the current maxProgress; 25 of 100
		// gives 90°.
		this.sweepAngle = (((progress - 0.0f) / (maxProgress - 0.0f)) * 360.0f);
		postInvalidate();
	}

	public void setCricleColorWheel(int chooseColor) {
		progressColor = chooseColor;
		progressPaint.setColor(progressColor);
		postInvalidate();
	}

	public void setCricleDefaultWheel(int chooseColor) {
		defaultColor = chooseColor;
		defaultPaint.setColor(defaultColor);
		postInvalidate();
	}

	public void setCricleBarSize(int size) {
		barSize = size;
		// Stroke width and arc bounds are derived only in onMeasure, so a new bar size needs a
		// layout pass, not just a redraw.
		requestLayout();
	}

	public void setCricleTextSize(int barSize2) {
		textSize = barSize2;
		// The value is taken as raw pixels, with no dimension conversion.
		textPaint.setTextSize(textSize);
		postInvalidate();
	}

	public void setCricleTextColor(int chooseColor) {
		textColor = chooseColor;
		textPaint.setColor(textColor);
		postInvalidate();
	}
}
