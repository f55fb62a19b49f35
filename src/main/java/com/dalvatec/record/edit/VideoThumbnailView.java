/*
 * Draws a horizontal strip of thumbnail bitmaps in equal-width slots, with a selection frame on
 * top that the user drags by touch. A touch that starts inside the frame moves it. Each move turns
 * the touch x into a progress value out of max, and syncFrameToProgress turns that back into a
 * frame position, a selected thumbnail index and a reported progress. Index changes reach the
 * listener at once, while the reported progress is sent only when the finger lifts or the gesture
 * is cancelled. Slot and frame geometry is recomputed lazily in onDraw and onLayout, gated by
 * needsLayout, which onSizeChanged sets.
 */
package com.dalvatec.record.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalvatec.utils.DensityUtils;
import com.dalvatec.utils.ResourceUtil;
import com.zaltatro.android.R;

import java.util.ArrayList;
import java.util.List;

public class VideoThumbnailView extends View {

    public final String tag = VideoThumbnailView.class.getSimpleName();
    private List<Bitmap> bitmaps;
    private RectF thumbRect;
    private Rect selectRect;
    private Drawable frameDrawable;
    /**
     * Set on a size change and cleared by updateLayout only once thumbRect has a non-zero area, so
     * layout is retried until the view has a real size.
     */
    private boolean needsLayout; 
    /**
     * Scale for progress and reportedProgress; the constructor sets it to 100.
     */
    private long max;
    /**
     * Position on the 0..max scale, written by seekToTouch and used to re-place the frame after
     * layout.
     */
    private int progress;
    private Bitmap frameBitmap;


    private int selectWidth;

    /**
     * Last index sent to onIndexChanged; because it starts at 0, reaching index 0 first sends no
     * event.
     */
    private int selectedIndex = 0;
    private Paint paint = new Paint();


    private VideoThumbnailChangeListener listener;
    /**
     * Value sent to onProgressChanged on release, computed in syncFrameToProgress from the frame's
     * left offset.
     */
    private int reportedProgress;
    /**
     * True only when ACTION_DOWN lands inside selectRect; moves and the release are ignored
     * otherwise.
     */
    private boolean pressed;
    private float touchX;
    private int touchSlop;

    public VideoThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        bitmaps = new ArrayList<Bitmap>(0);
        thumbRect = new RectF();
        selectRect = new Rect();

        max = 100;
        // Before the view is measured getHeight() returns 0, so this starts at 0 until
        // setSelectWidth runs.
        selectWidth = getHeight();
        loadResources();
    }

    private void loadResources() {
        frameDrawable = ResourceUtil.getDrawable(getContext(), R.drawable.dalvatec_shape_frame);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needsLayout = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-placing the frame from the stored progress keeps it at the same relative position
        // after a resize.
        updateLayout();
        syncFrameToProgress(progress);
        refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        int actionMasked = action & MotionEvent.ACTION_MASK;
        float x = ev.getX();
        float y = ev.getY();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:

                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            // A cancel is handled like a lift: one last seek to the event's x, then the progress
            // is reported.
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    seekToTouch(ev);
                    onTouchUp();
                }
                refresh();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    seekToTouch(ev);
                }
                break;
        }
        // Every event is consumed, so the rest of the gesture keeps arriving even when the touch
        // began outside the frame.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is redone before each draw because bitmaps can be added after the first layout
        // pass.
        updateLayout();
        drawThumbnails(canvas);
        drawFrame(canvas);
    }

    private void drawThumbnails(Canvas canvas) {
        RectF dest = thumbRect;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap b = bitmaps.get(i);

            canvas.save();
            // thumbRect stays at the origin and the canvas is shifted instead; with 3 bitmaps over
            // 600 px each slot is 200 wide, so bitmap 2 is drawn at left padding plus 400.
            canvas.translate(getPaddingLeft() + dest.width() * i, getPaddingTop());
            canvas.drawBitmap(b, null, dest, paint);
            canvas.restore();
        }
    }

    private void drawFrame(Canvas canvas) {
        if (frameDrawable != null) {
            // The frame bitmap is drawn scaled into the selection, then the frame drawable over
            // it; a recycled bitmap is skipped because drawing it throws.
            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                canvas.drawBitmap(frameBitmap, null, selectRect, paint);
            }
            frameDrawable.setBounds(selectRect);
            frameDrawable.draw(canvas);
        }
    }

    /**
     * 计算选择框的位置
     */
    private RectF updateLayout() {
        // With no bitmaps both rects are emptied, so no touch can press the frame and
        // syncFrameToProgress does nothing.
        if (bitmaps.size() > 0) {
            if (needsLayout) {

                // The slot width is truncated to an int: 601 px over 3 bitmaps gives 200 per slot.
                int width = (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * 1f / bitmaps
                        .size());
                int height = (getHeight() - getPaddingTop() - getPaddingBottom());
                thumbRect.set(0, 0, width, height);
                // The frame is first placed at the left padding, spanning the full view height
                // rather than the padded height.
                if (selectRect.isEmpty()) {
                    selectRect.set(0, 0, selectWidth, getHeight());
                    selectRect.offset(getPaddingLeft(), 0);
                }

                // Keeps the frame's centre if selectWidth changed: a 60 px frame with selectWidth
                // 40 gives paddingH 10, so the new 40 px frame starts 10 px further right.
                int paddingH = (selectRect.width() - selectWidth) / 2;
                int paddingV = (selectRect.height() - getHeight()) / 2;

                selectRect.set(selectRect.left + paddingH, selectRect.top
                        + paddingV, selectRect.left + paddingH + selectWidth,
                        selectRect.top + paddingV + getHeight());

                // Still true while thumbRect is empty, so the next call tries again.
                needsLayout = thumbRect.isEmpty();
            }
        } else {
            thumbRect.setEmpty();
            selectRect.setEmpty();
        }
        return thumbRect;
    }

    /**
     * Appends after any bitmaps already held; duplicates are kept.
     */
    public void addThumbnails(List<Bitmap> bitmaps) {
        this.bitmaps.addAll(bitmaps);
    }

    /**
     * 触摸位置,计算并放置选择框
     */
    private void seekToTouch(MotionEvent ev) {
        // The frame is centred on the finger. For a 600 px view with no padding and a 40 px frame,
        // validWidth is 560; a touch at 300 gives framePos 280, percent 0.5 and progress 50 of
        // 100.
        int width = getWidth();
        int allWidth = width - getPaddingLeft() - getPaddingRight();
        int validWidth = allWidth - selectRect.width();
        float x = ev.getX();
        int framePos = (int) x - selectRect.width() / 2;
        float percent;
        float rel = 0;
        if (framePos < getPaddingLeft()) {
            percent = 0;
        } else if (framePos > width - getPaddingRight() - selectRect.width()) {
            percent = 1;
        } else {
            percent = (framePos - getPaddingLeft()) * 1f / validWidth;
        }
        // 根据帧的百分比设置播放器的播放进度
        float scale = percent + rel;
        // The product is truncated to int, so progress runs from 0 to max.
        progress = (int) (0.0F + scale * getMax());
        syncFrameToProgress(progress);
    }

    void onTouchDown(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();

        touchX = x;

        pressed = selectRect.contains((int) x, (int) y);
    }

    void onTouchUp() {
        pressed = false;
        if (listener != null) {
            listener.onProgressChanged(reportedProgress);
        }
    }

    private void refresh() {
    }

    private void syncFrameToProgress(int progress) {
        if (!selectRect.isEmpty()) {
            float scrollPercent = progress * 1f / max;
            int width = getWidth();
            int validWidth = (width - getPaddingLeft() - getPaddingRight() - selectRect.width());
            // Continuing the example: progress 50 of 100 with validWidth 480 puts the left edge at
            // 240. The offset is measured from the left padding.
            int offset = (int) (scrollPercent * validWidth);
            // offsetTo keeps the frame's size and pins its top to 0.
            selectRect.offsetTo(getPaddingLeft() + offset, 0);
            int left = offset;
            int selectWidth = selectRect.width();
            // The index counts frame widths in the offset and rounds to the nearest: offset 250
            // with width 40 gives 6 (remainder 10), and offset 270 gives 7 (remainder 30 is over
            // 20).
            int framePos = left / selectWidth;

            if (left % selectWidth > selectWidth / 2) {
                framePos++;
            }
            // The listener is still notified when the index changes; false only skips refresh.
            setSelectedIndex(framePos, false);
            int total = width - getPaddingLeft() - getPaddingRight();
            // Measured against the full content width rather than validWidth: offset 560 of 600
            // gives 0.933, so 93 of 100 is reported at the right end.
            float percentCompleted = (left * 1f / total);
            if (percentCompleted > 1) {
                percentCompleted = 1;
            }
            reportedProgress = (int) (percentCompleted * max);
            // postInvalidate also works when called from a thread other than the UI thread.
            postInvalidate();
        }
    }

    /**
     * 设置进度
     */
    private void setProgress(int progress) {
        this.progress = progress;
        updateLayout();
        refresh();
        postInvalidate();
    }

    /**
     * The frame is not moved here; the new scale applies at the next seek or layout.
     */
    public void setMax(long max) {
        this.max = max;
    }

    private long getMax() {
        return this.max;
    }

    /**
     * 设置选择框位置
     */
    private void setSelectIndex(int selectIndex) {
        setSelectedIndex(selectIndex, true);
    }

    /**
     * 指示当前选中位置
     */
    private void setSelectedIndex(int selectedIndex, boolean needRefresh) {
        // The listener hears only real changes, never repeats of the same index.
        if (selectedIndex != this.selectedIndex) {
            this.selectedIndex = selectedIndex;
            if (listener != null) {
                listener.onIndexChanged(this.selectedIndex);
            }
            if (needRefresh) {
                refresh();
            }
        }
    }

    /**
     * Shown scaled inside the selection frame, under the frame drawable.
     */
    public void setFrameBitmap(Bitmap bitmap) {
        frameBitmap = bitmap;
        postInvalidate();
    }

    public void setOnVideoThumbnailChangeListener(VideoThumbnailChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectWidth(int selectWidth) {
        this.selectWidth = DensityUtils.dp2px(20.0F);
    }

    /**
     * onIndexChanged fires during drags whenever the nearest thumbnail changes; onProgressChanged
     * fires once per pressed gesture, on release or cancel.
     */
    public interface VideoThumbnailChangeListener {
        void onIndexChanged(int index);

        void onProgressChanged(int progress);
    }

}
