/*
 * Renders a lyric line or an ID string into an ARGB bitmap and writes it out as a PNG file.
 * GetLyricPng sets the size and picks the drawing path. For lyrics, LyricRGBAData replaces the
 * given height with the height of the laid-out text and then draws it. The watermark path keeps
 * the width and height as given. The size fields are shared between calls, so each call sees the
 * values left by the previous one.
 */
package com.zaltatro.shortvideo.media.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MVLyricPng {
	private int mWidth = 540;
	private int mHeight = 100;
	private int mTextSize = 22;
	/**
	 * Text wraps at mWidth minus this value. A width of 540 leaves 370 px for text.
	 */
	private final int mLimitWidth = 170;

	/**
	 * Lays the text out in bold at fontSize, wrapped to the same width that LyricRGBAData uses. It
	 * stores the total layout height in mHeight and also returns it. A width of 170 or less falls
	 * back to a wrap width of 370.
	 */
	public int GetFontHeight(float fontSize, String word) {
		TextPaint pen = new TextPaint();
		pen.setTypeface(Typeface.DEFAULT_BOLD);
		pen.setSubpixelText(true);
		pen.setAntiAlias(true);
		pen.setTextSize(fontSize);
		Paint.FontMetrics fm = pen.getFontMetrics();
		float wordwidth = pen.measureText(word);

		int nRightSpace = mWidth - mLimitWidth;
		if (nRightSpace <= 0) {
			nRightSpace = 200 + 170;
		}

		// The line count comes from laying the text out the same way it is drawn, in bold with
		// word wrapping. An empty word still takes one line.
		StaticLayout layout = new StaticLayout(word, pen, nRightSpace,
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		int mCount = layout.getLineCount();
		int mCharheight = (int) Math.ceil(fm.descent - fm.top);
		Log.d("LyricRGBAData", ", mCount:" + mCount + ", mCharheight:"
				+ mCharheight);
		mHeight = layout.getHeight();
		return mHeight;
	}

	public MVLyricPng() {
	}

	/**
	 * The height argument is not used: mHeight always comes from the text layout. The method
	 * always returns true.
	 */
	public boolean Initialized(int width, int height, int textSize, String word) {
		mWidth = width;
		mTextSize = textSize;
		mHeight = GetFontHeight(mTextSize, word);

		return true;
	}

	public Bitmap LyricRGBAData(String lyricStr) {
		Log.d("LyricRGBAData", ", mWidth:" + mWidth + ", mHeight:" + mHeight
				+ ", lyricStr:" + lyricStr);
		// The text size is fixed at 26, whatever size was used before, and the height is
		// recomputed for this text.
		mTextSize = 26;
		Initialized(mWidth, mHeight, mTextSize, lyricStr);

		Log.d("LyricRGBAData", ", mWidth:" + mWidth + ", mHeight:" + mHeight);
		Bitmap bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);

		int nRightSpace = mWidth - mLimitWidth;
		TextPaint pen = new TextPaint();
		pen.setColor(Color.BLACK);
		// Fills the whole bitmap with opaque black before the text is drawn.
		canvas.drawRect(new Rect(0, 0, mWidth, mHeight), pen);

		pen.setTypeface(Typeface.DEFAULT_BOLD);
		pen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		pen.setDither(true);
		pen.setFilterBitmap(true);
		pen.setShadowLayer(1.0f, 1.0f, 1.0f, Color.parseColor("#646464"));
		pen.setSubpixelText(true);
		pen.setAntiAlias(true);
		pen.setColor(0xFFFFFFFF);
		pen.setTextSize(mTextSize);
		float wordwidth = pen.measureText(lyricStr);
		// Text that fits on one line is shifted by half the free width. For example, 200 px of
		// text in a 540 px bitmap is shifted 170 px, which centres it. Longer text wraps, centred
		// inside a 370 px box that is shifted (540 - 370) / 2 = 85 px.
		if (wordwidth <= nRightSpace) {
			StaticLayout layout = new StaticLayout(lyricStr, pen, nRightSpace,
					Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
			canvas.translate((mWidth - wordwidth) / 2, 0);
			layout.draw(canvas);
		} else {
			StaticLayout layout = new StaticLayout(lyricStr, pen, nRightSpace,
					Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
			canvas.translate((mWidth - nRightSpace) / 2, 0);
			layout.draw(canvas);
		}
		return bmp;
	}

	/**
	 * Returns false only when creating, writing, flushing or closing the file throws an
	 * IOException.
	 */
	public boolean SaveLyricToPng(String FilePath, Bitmap bmp) {
		boolean bRet = true;
		File f = new File(FilePath);
		FileOutputStream fOut = null;
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
		} catch (IOException e) {
			bRet = false;
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					bRet = false;
				}
			}
		}
		return bRet;
	}

	/**
	 * Uses mWidth and mHeight as they are and leaves the background transparent. The 20 px white
	 * bold text is drawn at x = 0.
	 */
	public Bitmap WaterMarkID(String sID) {
		Typeface tt = Typeface.create("宋体", Typeface.BOLD);
		Bitmap bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint wm_paint = new Paint();
		wm_paint.setTypeface(Typeface.DEFAULT_BOLD);
		wm_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		wm_paint.setDither(true);
		wm_paint.setFilterBitmap(true);
		wm_paint.setSubpixelText(true);
		wm_paint.setAntiAlias(true);
		wm_paint.setColor(0xFFFFFFFF);
		wm_paint.setTextSize(20);

		Paint.FontMetricsInt fmi = wm_paint.getFontMetricsInt();
		// The first term uses integer division. The baseline then adds 2 px and half the text
		// size, and subtracts the descent to the bottom.
		float baseline = (fmi.bottom - fmi.top) / 2 + 2
				+ wm_paint.getTextSize() / 2 - fmi.bottom;
		Log.d("MVLyricPng", "y:" + baseline);
		canvas.drawText(sID, 0, baseline, wm_paint);
		return bmp;
	}

	/**
	 * A bWaterMark of 0 selects the lyric path; any other value selects the watermark path. The
	 * save result is ignored, and the bitmap is recycled once it has been written.
	 */
	public void GetLyricPng(int width, int height, String LyricStr,
			String FilePath, int bWaterMark) {
		mWidth = width;
		mHeight = height;
		if (bWaterMark == 0) {
			Bitmap bmp = LyricRGBAData(LyricStr);
			SaveLyricToPng(FilePath, bmp);
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		} else {
			Bitmap bmp = WaterMarkID(LyricStr);
			SaveLyricToPng(FilePath, bmp);
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
	}
}
