/*
 * Draws one line of caption text centred near the bottom of the view, with a dark copy shifted
 * right and down beneath it as a shadow. An optional watermark goes in the top-left corner, and an
 * optional first-frame drawable fills the view behind everything. onSizeChanged computes a scale
 * factor from the view size, and onDraw passes it to the static drawWordText, which derives the
 * font size, margins and watermark size from it. drawWordText takes every input as a parameter, so
 * it can also draw onto other canvases.
 */
package com.dalvatec.record.video.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dalvatec.core.AppContextProvider;
import com.dalvatec.display.ScreenScale;
import com.dalvatec.utils.DensityUtils;
import com.dalvatec.utils.DimensionUtils;
import com.dalvatec.utils.ResourceUtil;

public class LyricWordView extends View {

	private Drawable watermark;
	private Drawable firstFrame;

	private String text = "";
	/**
	 * Multiplier for every size in drawWordText; it stays 1 until the first onSizeChanged.
	 */
	private float scale = 1f;

	public LyricWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LyricWordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (text != null) {
			drawFirstFrame(canvas);
			drawWordText(canvas, text, getWidth(), getHeight(), watermark, scale);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float scale = ScreenScale.computeScale(w, h);
		this.scale = scale;
	}

	public void setWatermark(int resId) {
		Drawable watermark = ResourceUtil.getDrawable(AppContextProvider.getContext(),
				resId);
		// Gives the drawable intrinsic bounds up front; drawWordText rewrites them through
		// getBounds() on every draw.
		watermark.setBounds(new Rect(0, 0,
				watermark.getIntrinsicWidth(), watermark.getIntrinsicHeight()));
		this.watermark = watermark;
	}

	public static void drawWordText(Canvas canvas, String text, int canvasWidth,
			int canvasHeight, Drawable watermark, float scale) {
		float fontSize = DimensionUtils.max(0, 25 * scale);
		int borderPx = (int) DimensionUtils.max(0, 1 * scale);
		// Plain casts truncate, so scale 2 gives a shadow offset of (2,4) while scale 0.4 gives
		// (0,0) and the shadow sits exactly under the text.
		int offsetX = (int) (1 * scale);
		int offsetY = (int) (2 * scale);
		int bottomMargin = DensityUtils.dp2px(1 * scale);
		int watermarkMargin = (int) DimensionUtils.max(0, 20 * scale);
		int watermarkWidth = (int) DimensionUtils.max(0, 80 * scale);
		int watermarkHeight = (int) DimensionUtils.max(0, 20 * scale);

		if (watermark != null) {
			// The bounds are sized first and then shifted, so the watermark's top-left corner sits
			// watermarkMargin in from both edges.
			watermark.getBounds().set(0, 0, watermarkWidth, watermarkHeight);
			watermark.getBounds().offset(watermarkMargin, watermarkMargin);
			watermark.draw(canvas);
		}

		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(fontSize);

		float textWidth = textPaint.measureText(text, 0, text.length());
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Line height is ascent to descent rounded up, plus two pixels.
		int textHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);

		float x = (canvasWidth - textWidth) / 2;
		// y is the baseline given to drawText, so the baseline sits a full line height plus
		// bottomMargin above the bottom edge.
		float y = canvasHeight - textHeight - bottomMargin;

		TextPaint borderPaint = new TextPaint();
		borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		borderPaint.setAntiAlias(textPaint.isAntiAlias());
		borderPaint.setTextSize(textPaint.getTextSize());
		borderPaint.setStrokeWidth(borderPx);
		borderPaint.setColor(Color.parseColor("#4C1D1C2A"));
		// The shadow is drawn first so the white text drawn next covers it; FILL_AND_STROKE
		// thickens the shadow glyphs by borderPx.
		canvas.drawText(text, x + offsetX, y + offsetY, borderPaint);
		canvas.drawText(text, x, y, textPaint);
	}

	private void drawFirstFrame(Canvas canvas) {
		if (firstFrame != null && firstFrame.isVisible()) {
			// Fills the view only when no bounds were set; bounds set by the caller are kept, and
			// bounds set here are not updated on later size changes.
			if (firstFrame.getBounds().isEmpty()) {
				firstFrame.setBounds(new Rect(0, 0, getWidth(), getHeight()));
			}
			firstFrame.draw(canvas);
		}
	}

	public void setFirstFrame(Drawable drawable) {
		this.firstFrame = drawable;
	}

	public void setFirstFrameVisible(boolean visible) {
		if (firstFrame != null) {
			firstFrame.setVisible(visible, false);
		}
		// postInvalidate schedules a redraw even when no first frame is set, and it can be called
		// off the UI thread.
		postInvalidate();
	}
}
