/*
 * Draws outlined text by letting TextView paint the text twice: first in the outer colour with a
 * thick fill-and-stroke, then in the inner colour with no stroke, shifted by (mDx, mDy). Each
 * colour reaches the drawing by writing TextView's current text colour field through reflection,
 * because TextView takes its paint colour from that field when it draws. The setters only store
 * values, so changes appear on the next draw.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;

import java.lang.reflect.Field;

/**
 *
 * @Description:双颜色描边字体
 */
public class StrokeTextView extends TextView {
	private int mInnerColor;
	private int mOuterColor;
	/**
	 * Nothing in the class changes it, so the outline pass always runs.
	 */
	private boolean m_bDrawSideLine = true; //强制设置，外层显示
	/**
	 * This is TextView's own paint, so style changes made here apply to its drawing.
	 */
	private TextPaint m_TextPaint;

	private float mStrokeWidth;

	/**
	 * Offset of the inner pass only; the outline is drawn untranslated.
	 */
	private float mDx;

	private float mDy;

	public StrokeTextView(Context context, int outerColor, int innerColor) {
		super(context);
		m_TextPaint = getPaint();
		mInnerColor = innerColor;
		mOuterColor = outerColor;
		init();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_TextPaint = getPaint();
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ktv_StrokeTextView);
		// Read by index: 0 inner colour, 1 outer colour, 2 stroke width (default 2dp), 3 dx
		// (default 1), 4 dy (default -1).
		mInnerColor = styledAttributes.getColor(0, 0xffffff);
		mOuterColor = styledAttributes.getColor(1, 0xffffff);

		mStrokeWidth = styledAttributes.getDimension(2, CommonUtils.dpToPx(getContext(),2));
		mDx = styledAttributes.getDimension(3,1f);
		mDy = styledAttributes.getDimension(4,-1f);
		styledAttributes.recycle();

	}

	private void init() {
		// Only the colour constructor calls this; the five-argument constructor leaves the stroke
		// width at 0.
		mStrokeWidth = CommonUtils.dpToPx(getContext(), 2);
	}


	public void setStrokeWidth(float strokeWidth) {
		this.mStrokeWidth = strokeWidth;
	}

	public void setInnerColor(int innerColor) {
		this.mInnerColor = innerColor;
	}

	public void setOuterColor(int outerColor) {
		this.mOuterColor = outerColor;
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int outerColor, int innerColor) {
		super(context, attrs, defStyle);
		m_TextPaint = getPaint();
		mInnerColor = innerColor;
		mOuterColor = outerColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (m_bDrawSideLine) {
			// 画最外层描边
			setTextColorUseReflection(mOuterColor);
			// FILL_AND_STROKE widens each glyph by the stroke, and that widened shape forms the
			// outline behind the inner text.
			m_TextPaint.setStrokeWidth(mStrokeWidth);
			m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			m_TextPaint.setFakeBoldText(true);
			m_TextPaint.setShadowLayer(1,0,0,Color.TRANSPARENT);
			if(m_TextPaint.getTypeface()!=getTypeface()) m_TextPaint.setTypeface(getTypeface());
			super.onDraw(canvas);

			// 画文字内层
			setTextColorUseReflection(mInnerColor);
			// Reset so the second pass draws plain glyphs on top of the outline.
			m_TextPaint.setStrokeWidth(0);
			m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			m_TextPaint.setFakeBoldText(false);
			m_TextPaint.setShadowLayer(0,0,0,Color.TRANSPARENT);
		}
		canvas.save();
		canvas.translate(mDx,mDy);
		super.onDraw(canvas);
		canvas.restore();
	}

	private void setTextColorUseReflection(int color) {
		Field textColor;
		try {
			textColor = TextView.class.getDeclaredField("mCurTextColor");
			textColor.setAccessible(true);
			// TextView.onDraw copies this field into the paint, so setting only the paint colour
			// would be overwritten.
			textColor.set(this, color);
			textColor.setAccessible(false);
		} catch (NoSuchFieldException e) {
			LogUtils.error(e);
		} catch (IllegalArgumentException e) {
			LogUtils.error(e);
		} catch (IllegalAccessException e) {
			LogUtils.error(e);
		}
		// Set even when reflection fails, so the paint holds the colour either way.
		m_TextPaint.setColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// getSize strips the state bits from the measured width.
		int widthSize = MeasureSpec.getSize(getMeasuredWidthAndState());
		// Unless the parent fixes the width, 2px are added, e.g. a measured 100px becomes 102.
		if (widthMode != MeasureSpec.EXACTLY) {
			widthSize += 2;
			setMeasuredDimension(widthSize, getMeasuredHeightAndState());
		}
	}
}
