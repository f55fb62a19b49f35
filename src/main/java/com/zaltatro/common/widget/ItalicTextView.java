/*
 * Draws one bold, skewed string (default "Lv 0") centered in the view. Paint color, size, skew and
 * background are resolved once in init from attributes, and the text bounds are cached in rect.
 * onMeasure uses those bounds to size the view with a margin, and onDraw uses them to center the
 * text. setText remeasures the bounds and forces a new layout and redraw.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;

public class ItalicTextView extends View {
	private Paint mPaint;
	private String text = "Lv 0";
	/**
	 * Bounds of the current text with the current paint, refreshed by init and setText and read by
	 * onMeasure and onDraw.
	 */
	private Rect rect = new Rect();

	public ItalicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		mPaint = new Paint();
		// These hold resource ids, not values; the attributes are also read as ids, then resolved
		// through getResources() below.
		int textColor = R.color.grade_text_color;
		int textSize = R.dimen.textMediumSize;
		float italicRoate = 0f;
		int backgrond = -1;

		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItalicTextView);
			// Skew factor passed to setTextSkewX; 0 leaves the text upright.
			italicRoate = ta.getFloat(R.styleable.ItalicTextView_italicRoate, 0);
			// -1 means no background was given, and the check below then skips setting one.
			backgrond = ta.getResourceId(R.styleable.ItalicTextView_viewBg, -1);
			textSize = ta.getResourceId(R.styleable.ItalicTextView_italicTextSize, R.dimen.textMediumSize);
			textColor = ta.getResourceId(R.styleable.ItalicTextView_italicTextColor, R.color.grade_text_color);
			ta.recycle();
		}

		mPaint.setColor(getResources().getColor(textColor));
		mPaint.setTextSkewX(italicRoate);
		mPaint.setTextSize(getResources().getDimension(textSize));
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPaint.setAntiAlias(true);
		// Bounds are measured after size and typeface are set, because both change the result.
		mPaint.getTextBounds(text, 0, text.length(), rect);

		if (backgrond != -1) {
			setBackgroundResource(backgrond);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);

		// 在文字边界外留出余量，给倾斜后的文字留空间
		int realWidth = rect.width() * 4 / 3;
		// For text bounds of 60x20 this gives 80x28 (60*4/3 and 20*7/5, with integer division).
		int realHeight = rect.height() * 7 / 5;

		// When neither dimension is AT_MOST, nothing is set here and the size from super.onMeasure
		// stands.
		if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(realWidth, realHeight);
		} else if (wMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(realWidth, hSize);
		} else if (hMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(wSize, realHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The difference is divided as an int before widening, so for width 80 and text width 60,
		// x is 10.0.
		float x = (getWidth() - rect.width()) / 2;
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		// ascent is negative, so this shifts the baseline below center; with height 28, ascent -15
		// and descent 4, y is 14 + 5.5 = 19.5, truncated to 19.
		float y = (int) (getHeight() / 2 - (fontMetrics.descent + fontMetrics.ascent) / 2);
		canvas.drawText(text, x, y, mPaint);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		// Passing through GONE makes the view request a new layout, so onMeasure runs again with
		// the new bounds; the view always ends VISIBLE, even if it was hidden before.
		setVisibility(View.GONE);
		mPaint.getTextBounds(text, 0, text.length(), rect);
		invalidate();
		setVisibility(View.VISIBLE);
	}

}
