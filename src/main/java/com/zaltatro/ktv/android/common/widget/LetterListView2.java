/*
 * A vertical A–Z index bar: it paints an optional background and, for the chosen letter, a filled
 * oval with a stroked circle and bold white text. dispatchTouchEvent sends down and move events to
 * takeChosenLetterEvent, which maps the touch height to a letter index, stores it in choose,
 * notifies the listener and asks for a redraw. Up and cancel go to updateNoChosen, which reports
 * onScrolledAndHandUp only when the chosen letter changed at least twice during the gesture, then
 * resets the gesture counters. init picks the background and highlight colours according to
 * whether AppDownloader.DeletePartyReply() equals TEXT_COLOR_LOW.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.android.R;
import com.zaltatro.common.skin.AppDownloadNotification;
import com.zaltatro.common.skin.AppDownloader;
import com.zaltatro.common.skinpro.flagD.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.DeviceUtils;

public class LetterListView2 extends LetterListView {

	/**
	 * Used by init only when letters is still null, so letters set earlier are kept.
	 */
	public static final String[] DEFAULT_LETTERS = new String[] { "A", "B", "C",
			"D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	Paint strokePaint = new Paint();

	public LetterListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LetterListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LetterListView2(Context context) {
		super(context);
		init();
	}

	@Override
	public void init() {
		if (isInEditMode()) {
			return;
		}

		if (AppDownloader.DeletePartyReply() == AppDownloadNotification.TEXT_COLOR_LOW) {
			mBgPaint.setColor(getResources().getColor(
					R.color.ktv_letter_view_bg));
			touchSelectedColor = SkinManager2.getInstance()
					.getColor(SkinColorType.COMMON_WIDGET);
			scrollSelectedColor = SkinManager2.getInstance().getColor(
					SkinColorType.COMMON_WIDGET);
		} else {
			mBgPaint.setColor(getResources().getColor(
					R.color.ktv_letter_view_bg_1));
			touchSelectedColor = getResources().getColor(
					R.color.ktv_letter_choose_view_bg_1);
			scrollSelectedColor = getResources().getColor(
					R.color.ktv_letter_choose_view_bg_1);
		}

		// If init runs inside the superclass constructor, this class's field initializers have not
		// run yet, so strokePaint can still be null here.
		if (strokePaint == null) {
			strokePaint = new Paint();
		}
		strokePaint.setStrokeWidth(DeviceUtils.dip2px(2.0F));
		strokePaint.setColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setAntiAlias(true);
		if (letters == null) {
			letters = DEFAULT_LETTERS;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// y moves down by singleHeight before each letter is drawn, so each baseline sits at the
		// bottom of its cell, raised by textPaddingButtom.
		float y = startTop;
		// 默认背景
		if (showBkg) {
			mBgRect.set(paddingLeft, 0, paddingLeft + mWidth, mHeight);
			canvas.drawRect(mBgRect, mBgPaint);
		}

		for (int i = 0; i < letters.length; i++) {
			if (i == choose) {

				if (isChosenByListViewScroll) {
					mChoosePaint.setColor(scrollSelectedColor);
				} else {
					mChoosePaint.setColor(touchSelectedColor);
				}
				// Example: startTop 10, choose 2 and singleHeight 30 give top 70; mWidth 40 gives
				// left 5 and right 35, a 30×30 square centred across the bar.
				int top = startTop + choose * singleHeight;
				int left = (mWidth - singleHeight) / 2;
				int right = left + singleHeight;
				mChooseRectf.set(left, top, right, top + singleHeight);

				canvas.drawOval(mChooseRectf, mChoosePaint);
				// Integer division: with left 5 and right 35 the centre is x 20, y top+15, radius
				// 15, so the circle outlines the oval.
				canvas.drawCircle((right + left) / 2, top + singleHeight / 2,
						singleHeight / 2, strokePaint);
				paint.setColor(Color.WHITE);
				paint.setFakeBoldText(true);
			} else {
				paint.setColor(AppDownloader.highLevel());
				paint.setFakeBoldText(false);
			}
			// Null entries are replaced in the array itself, so measureText and drawText never get
			// null.
			if (letters[i] == null) {
				letters[i] = "";
			}
			// Centres the text in a width of 2×halfWidth; with halfWidth 20 and a text width of
			// 10, xPos is 15.
			float xPos = (float) ((2.0 * halfWidth - (double) paint
					.measureText(letters[i])) / 2.0);
			y += singleHeight;
			canvas.drawText(letters[i], xPos, y - textPaddingButtom, paint);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch marks the choice as made by touch, so onDraw uses touchSelectedColor.
		isChosenByListViewScroll = false;
		final int action = event.getAction();
		switch (action) {
		case android.view.MotionEvent.ACTION_UP:
			updateNoChosen();
			break;
		case android.view.MotionEvent.ACTION_DOWN:
			takeChosenLetterEvent(event);
			break;
		case android.view.MotionEvent.ACTION_MOVE:
			takeChosenLetterEvent(event);
			break;
		case android.view.MotionEvent.ACTION_CANCEL:
			updateNoChosen();
			break;
		}
		return true;
	}

	/**
	 * mLetterChangeCount counts letter changes in the current gesture, and mScrolled becomes true
	 * on the second change.
	 */
	private boolean mScrolled = false;
	private int mLetterChangeCount = 0;

	@Override
	protected void updateNoChosen() {
		super.updateNoChosen();
		if (mScrolled && onTouchingLetterChangedListener != null) {
			onTouchingLetterChangedListener.onScrolledAndHandUp();
		}
		mScrolled = false;
		mLetterChangeCount = 0;
	}

	private synchronized void takeChosenLetterEvent(MotionEvent event) {
		showBkg = true;
		final float y = event.getY();
		// Maps the touch's share of the height to an index: with height 540, 27 letters and y 100,
		// this gives 5, which is "F". The cast truncates toward zero, so c is negative only when y
		// is more than one cell above the top.
		int c = (int) (y / getHeight() * letters.length);
		if (c < 0) {
			return;
		} else if (c >= letters.length) {
			c = letters.length - 1;
		}
		// Touching the same letter again sends no notification and no redraw.
		if (choose != c) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener
						.onTouchingLetterChanged(letters[choose]);
			}
			postInvalidate();
			// Because of the post-increment, the first change leaves mScrolled false and the
			// second change sets it.
			if (mLetterChangeCount++ > 0) {
				mScrolled = true;
			}
		}
	}

}
