/*
 * A lyric TextView with draggable top and bottom handles that select a time window over the
 * lyrics. setLyricData must run before layout: it builds the text with a blank line between rows
 * and fills lineDurations, and onLayout divides the view height by that array's length. On first
 * layout the view creates an offscreen bitmap and places both handles from the start time and
 * duration limits. Touch moves one handle or the whole window and converts pixels to times. It
 * then redraws and reports times relative to lyricStartOffset to the listener. onDraw paints the
 * text normally and again into the bitmap tinted between the handles. It also shades areas outside
 * the allowed range and shows a tip when the window is shorter or longer than the duration limits.
 */
package com.dalvatec.record.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvatec.core.AppContextProvider;
import com.dalvatec.utils.DensityUtils;
import com.dalvatec.utils.DimensionUtils;
import com.zaltatro.android.R;
import com.zaltatro.framework.lyric.LyricData;

public class FilterTextView extends TextView {
	public interface ProgressListener {
		public void onProgressChanged(long startTime, long endTime);
	}

	/**
	 * Preset range from the caller; it is used only when hasRange holds.
	 */
	public long selectionStart, selectionEnd;
	private ProgressListener progressListener;

	private int viewWidth, viewHeight;

	private Bitmap startHandle, endHandle;
	private RectF startHandleRect, endHandleRect;

	/**
	 * 0 drags the whole window; dragTop or dragBottom drags one handle.
	 */
	private int dragTarget;
	/**
	 * Total height in pixels of the grab zone, i.e. 75 above and 75 below a handle line.
	 */
	private final int touchZone = 150;
	private final int dragTop = 1, dragBottom = 2;

	private Bitmap lyricBitmap;

	private Canvas bitmapCanvas;

	/**
	 * Handle positions in view pixels; bottomHandleY of 0 means not yet placed, which onLayout
	 * checks.
	 */
	private float topHandleY = 0, bottomHandleY = 0;

	private float lineHeight;

	/**
	 * Window bounds in lyric time, including lyricStartOffset; the public getters subtract it.
	 */
	private long startTime, endTime;

	// 可选择时间长度
	private long durationMs;
	// 起始原点
	private long lyricStartOffset;
	// 时间为0在View中的坐标
	private float topBound;
	// 最大时间在View中的坐标
	private float bottomBound;

	private float lastTouchY;

	private Paint highlightPaint;
	private Paint linePaint;
	private Paint maskPaint;
	/**
	 * For row i, index 2i holds the gap before the row (the first row's start time for row 0) and
	 * 2i+1 the row's duration; each entry maps to one text line of lineHeight pixels.
	 */
	private long[] lineDurations;
	private ScrollView scrollView;

	private Bitmap timeTipBitmap;
	private RectF timeTipRect;
	private final int tipBefore = 1, tipAfter = 2;
	/**
	 * 0 means no tip; otherwise tipBefore or tipAfter.
	 */
	private int tipType;

	public FilterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public FilterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	private void initResources() {
		highlightPaint = new Paint();
		highlightPaint.setColor(Color.argb(255, 255, 186, 19));

		linePaint = new Paint();
		linePaint.setColor(Color.argb(255, 255, 62, 119));
		linePaint.setStrokeWidth(3);
		linePaint.setTextSize(DensityUtils.spToPx(10.0F));

		maskPaint = new Paint();
		maskPaint.setColor(Color.argb(128, 0, 0, 0));

		startHandle = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dalvatec_recordpage_btn_begin_nor);
		startHandleRect = new RectF();

		endHandle = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dalvatec_recordpage_btn_end_nor);
		endHandleRect = new RectF();

		timeTipBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dalvatec_recordpage_tip_time);
		timeTipRect = new RectF();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 区分拖动上边界或下边界或内容
			if (touchY > topHandleY - touchZone / 2 && touchY < topHandleY + touchZone / 2) {
				dragTarget = dragTop;
			} else if (touchY < bottomHandleY + touchZone / 2 && touchY > bottomHandleY - touchZone / 2) {
				dragTarget = dragBottom;
			} else if (touchY > topHandleY && touchY < bottomHandleY) {
				dragTarget = 0;
				// 选中内容时禁止父元素处理touch
			} else {
				// A down outside both zones and the window is refused, so this view does not
				// handle the rest of the gesture.
				return false;
			}

			// Stops the parent from intercepting so a scrolling parent does not take over the
			// drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			lastTouchY = touchY;
			break;
		case MotionEvent.ACTION_MOVE:
			float differenceY = touchY - lastTouchY;

			switch (dragTarget) {

			case dragTop:
				// Moves are accepted only while the new top stays above 0, above the bottom handle
				// and below topBound; others are ignored. The bitmap canvas shifts opposite to the
				// move because the bitmap is drawn at topHandleY.
				if (topHandleY + differenceY > 0) {
					if (topHandleY + differenceY < bottomHandleY) {
						if (topHandleY + differenceY > topBound) {
							long min = pixelToTime(topHandleY + differenceY);
							updateTipType(min, endTime);
							topHandleY += differenceY;
							startTime = min;
							this.bitmapCanvas.translate(0, -differenceY);
						}
					}
				}
				break;
			case dragBottom:
				// Same checks mirrored for the bottom handle; no canvas shift, since the bitmap is
				// anchored at the top.
				if (bottomHandleY + differenceY < viewHeight) {
					if (bottomHandleY + differenceY > topHandleY) {
						if (bottomHandleY + differenceY < bottomBound) {
							long max = pixelToTime(bottomHandleY + differenceY);
							updateTipType(startTime, max);
							bottomHandleY += differenceY;
							endTime = max;
						}
					}
				}
				break;
			case 0:
				float bottomValue = bottomHandleY + differenceY;
				float topValue = topHandleY + differenceY;

				// The top is clamped to topBound (and to at least 0), and differenceY is
				// recomputed so the canvas shift matches the clamped move. The bottom is only
				// clamped to bottomBound and viewHeight.
				if (topValue < 0.0F) {
					topValue = Math.max(0.0F, topBound);
					differenceY = topValue - topHandleY;
				} else if (topValue < topBound) {
					topValue = topBound;
					differenceY = topValue - topHandleY;
				}

				if (bottomValue > bottomBound) {
					bottomValue = bottomBound;
				}
				if (bottomValue > viewHeight) {
					bottomValue = viewHeight;
				}

				// The move is dropped when the clamped window would have zero or negative height.
				if (topValue < bottomValue) {
					long total = pixelToTime(bottomValue);
					long min = pixelToTime(topValue);
					updateTipType(min, total);

					bottomHandleY = bottomValue;
					topHandleY = topValue;
					startTime = min;
					endTime = total;
					this.bitmapCanvas.translate(0, -differenceY);
				}
				break;
			}
			// Redraws and reports after every move, including rejected ones.
			invalidate();
			if (progressListener != null) {
				progressListener.onProgressChanged(startTime - lyricStartOffset, endTime - lyricStartOffset);
			}
			// Stored on every move so the next delta is measured from this event.
			lastTouchY = touchY;
			break;
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		// All other events are consumed here; dispatch never reaches super.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs once on the first non-empty layout. lineHeight uses integer division, e.g. 600 px
		// over 10 entries gives 60. The bitmap is 50dp narrower than the view and shifted left
		// 25dp, which offsets the 25dp x at which onDraw places it.
		if (lyricBitmap == null && right > 0 && bottom > 0) {
			viewWidth = right - left;
			viewHeight = bottom - top;
			lineHeight = viewHeight / lineDurations.length;
			lyricBitmap = Bitmap.createBitmap(viewWidth - DensityUtils.dp2px(50.0F), DimensionUtils.getLyricBitmapHeight(), Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(lyricBitmap);
			bitmapCanvas.translate(-DensityUtils.dp2px(25.0F), 0);
		}
		// Handles are placed once, when lineHeight is known and the bottom handle is still unset.
		if (lineHeight != 0 && bottomHandleY == 0) {
			long sbtime = 0;
			boolean isLocate = false, isRemedyLocate = false;

			// The end limit is durationMs, or selectionEnd when a range is set. If it is within
			// the max duration after startTime, the bottom handle starts at the view bottom;
			// otherwise the limit becomes startTime plus the max duration.
			long maxEndTime = durationMs;
			if (hasRange()) {
				maxEndTime = selectionEnd;
			}

			if (maxEndTime < startTime + AppContextProvider.getMaxDuration()) {
				endTime = maxEndTime;
				bottomHandleY = viewHeight;
			} else {
				maxEndTime = startTime + AppContextProvider.getMaxDuration();
			}

			// Walks cumulative durations. With {1000, 3000, 1000, 2000}, lineHeight 60 and
			// startTime 1500, entry 1 passes it first, so top = 60 + 500 / 3000 * 60 = 70.
			for (int i = 0; i < lineDurations.length; i++) {
				sbtime += lineDurations[i];
				if (sbtime > startTime && !isLocate) {
					sbtime -= lineDurations[i];
					isLocate = true;
					topHandleY = i * lineHeight + (float) (startTime - sbtime) / lineDurations[i] * lineHeight;
					sbtime += lineDurations[i];
					bitmapCanvas.translate(0, -topHandleY);
				}
				// At the first entry whose running total passes the limit, the end time snaps back
				// to that entry's start and the bottom handle to its top edge.
				if (sbtime > maxEndTime && !isRemedyLocate) {
					endTime = sbtime - lineDurations[i];
					bottomHandleY = i * lineHeight;
					isRemedyLocate = true;
				}
			}
			// topBound is the top of the line containing the lyric offset; bottomBound is one line
			// below the line containing the last selectable time.
			topBound = timeToPixel(0 + lyricStartOffset);
			bottomBound = timeToPixel(durationMs + lyricStartOffset) + lineHeight;
			updateTipType(startTime, endTime);
			// Scrolls after a 300 ms delay; setScroll must have been called beforehand.
			postDelayed(new Runnable() {

				@Override
				public void run() {
					scrollView.smoothScrollTo(0, (int) topHandleY);
				}
			}, 300);
		}
	}
	
	private boolean hasRange() {
		// A zero start or end counts as unset.
		return selectionStart != 0 && selectionEnd != 0 && selectionStart < selectionEnd;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	PorterDuffXfermode srcAtopMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

	@Override
	protected void onDraw(Canvas canvas) {
		// Each frame first clears the bitmap; switching to SRC_ATOP then makes the rectangle tint
		// only text pixels already drawn into it.
		highlightPaint.setXfermode(clearMode);
		bitmapCanvas.drawPaint(highlightPaint);

		highlightPaint.setXfermode(srcAtopMode);
		super.onDraw(bitmapCanvas);
		super.onDraw(canvas);

		// 蒙版
		bitmapCanvas.drawRect(0, topHandleY, viewWidth, bottomHandleY, highlightPaint);
		// 歌词文字区域
		canvas.drawBitmap(lyricBitmap, DensityUtils.dp2px(25.0F), topHandleY, getPaint());
		// 上边界及其控制图标
		canvas.drawLine(0, topHandleY, viewWidth, topHandleY, linePaint);
		// The start icon sits at the left edge and the end icon at the right, each centred on its
		// line.
		startHandleRect.set(0, topHandleY - startHandle.getHeight() / 2, startHandle.getWidth(), topHandleY + startHandle.getHeight() / 2);
		canvas.drawBitmap(startHandle, null, startHandleRect, linePaint);
		// 下边界及其控制图标
		canvas.drawLine(0, bottomHandleY, viewWidth, bottomHandleY, linePaint);
		endHandleRect.set(viewWidth - endHandle.getWidth(), bottomHandleY - endHandle.getHeight() / 2, viewWidth, bottomHandleY + endHandle.getHeight() / 2);
		canvas.drawBitmap(endHandle, null, endHandleRect, linePaint);

		// Shades the strips outside topBound and bottomBound.
		if (topBound > 0) {
			canvas.drawRect(0, 0, viewWidth, topBound, maskPaint);
		}
		if (bottomBound < viewHeight) {
			canvas.drawRect(0, bottomBound, viewWidth, viewHeight, maskPaint);
		}

		String timeTips = null;
		// The limits are divided by 1000 with integer truncation before printing.
		switch (tipType) {
		case tipBefore:
			timeTips = "<" + AppContextProvider.getMinDuration() / 1000 + "s";
			break;
		case tipAfter:
			timeTips = ">" + AppContextProvider.getMaxDuration() / 1000 + "s";
			break;
		}
		if (timeTips != null) {
			// Tip drawn 20 px below the bottom handle, text centred with its baseline at 75% of
			// the tip height; the line colour is restored afterwards.
			timeTipRect.set(0, bottomHandleY + 20, timeTipBitmap.getWidth(), bottomHandleY + 20 + timeTipBitmap.getHeight());
			linePaint.setColor(Color.WHITE);
			float textLength = linePaint.measureText(timeTips);
			canvas.drawBitmap(timeTipBitmap, null, timeTipRect, linePaint);
			canvas.drawText(timeTips, timeTipRect.width() / 2 - textLength / 2, bottomHandleY + 20 + timeTipBitmap.getHeight() * .75f, linePaint);
			linePaint.setColor(Color.argb(255, 255, 62, 119));
		}
	}

	public void setLyricData(LyricData lyricData, long durationMs, long selectionStart, long selectionEnd) {
		this.durationMs = durationMs;
		this.selectionStart = selectionStart;
		this.selectionEnd = selectionEnd;
		StringBuilder sb = new StringBuilder();
		long[] startTimes = lyricData.getRowBeginTimes();
		long[] durations = lyricData.getRowDurations();
		String[][] lines = lyricData.getLines();
		
		// Without a range, the first row's start is used, so lyricData needs at least one row.
		if (hasRange()) {
			this.startTime = selectionStart;
		} else {
			this.startTime = lyricData.getRowBeginTimes()[0];
		}

		// Rows starting at 1000 and 5000 with durations 3000 and 2000 give {1000, 3000, 1000,
		// 2000}.
		lineDurations = new long[lines.length * 2];
		sb.append("\n");
		for (int i = 0; i < lines.length; i++) {
			for (int j = 0; j < lines[i].length; j++) {
				sb.append(lines[i][j]);
			}
			if (i < lines.length - 1) {
				sb.append("\n\n");
			}
			if (i == 0) {
				lineDurations[i * 2] = startTimes[i];
			} else {
				lineDurations[i * 2] = startTimes[i] - startTimes[i - 1] - durations[i - 1];
			}
			lineDurations[i * 2 + 1] = durations[i];
		}

		setText(sb);
	}

	/**
	 * Sums whole lines, then interpolates within the partial one; past the end it returns the
	 * total. With lineHeight 60 and {1000, 3000, 1000, 2000}, pixel 90 gives 1000 + 30 / 60 * 3000
	 * = 2500.
	 */
	private long pixelToTime(float pixel) {
		int len = (int) (pixel / lineHeight);
		if (len >= lineDurations.length) {
			len = lineDurations.length;
		}
		long time = 0;
		for (int i = 0; i < len; i++) {
			time += lineDurations[i];
		}

		float lineOffset = pixel - lineHeight * len;
		if (len < lineDurations.length) {
			float progress = lineOffset / lineHeight;
			time += (long) (lineDurations[len] * progress);
		}
		return time;
	}

	/**
	 * The shortest-duration tip is checked first; within both limits no tip is shown.
	 */
	private void updateTipType(long start, long end) {
		long duration = end - start;
		if (duration < AppContextProvider.getMinDuration()) {
			tipType = tipBefore;
		} else if (duration > AppContextProvider.getMaxDuration()) {
			tipType = tipAfter;
		} else {
			tipType = 0;
		}
	}

	public long getStartTime() {
		return startTime - lyricStartOffset;
	}

	public long getEndTime() {
		return endTime - lyricStartOffset;
	}

	/**
	 * A negative time leaves startTime unchanged, and a preset range always overrides the
	 * argument. Handles are not moved here.
	 */
	public void setEdgeTime(long time) {
		if (time >= 0) {
			startTime = time;
		}
		if(hasRange()){
			startTime = selectionStart;
		}
		invalidate();
	}
	
	/**
	 * Each call adds startOffset to startTime and records it as the offset used by the getters and
	 * the listener.
	 */
	public void setLyricStart(long startOffset) {
		if (startOffset >= 0) {
			startTime += startOffset;
			lyricStartOffset = startOffset;
		}
		invalidate();
	}

	public void setOnProgressChangeListener(ProgressListener listener) {
		this.progressListener = listener;
	}

	public void setScroll(ScrollView value) {
		scrollView = value;
	}

	public float timeToPixel(long time) {
		int startTime = 0;
		for (int i = 0; i < lineDurations.length; i++) {
			startTime += lineDurations[i];
			if (startTime > time) {
				return i * lineHeight;
			}
		}
		return viewHeight;
	}

}
