/*
 * Trim bar for a video: thumbnails are drawn in a row under a selection box whose left and right
 * edges the user drags, and the edge positions are converted to start and end progress on a 0 to
 * max scale. onSizeChanged opens the box over the whole padded area and computes the first
 * progress pair. A touch inside a handle zone starts a drag, each move rebuilds the box from its
 * position at touch-down, and the listener gets the new start or end value, then onDragEnd on
 * release or cancel. When not dragging, a white line can mark playFraction inside the box.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dalvatec.utils.DensityUtils;
import com.dalvatec.utils.ResourceUtil;
import com.zaltatro.android.R;

import java.util.ArrayList;
import java.util.List;

public class VideoSplitProgressView extends View {
  public final String tag = "VideoThumbnailView";
  private Paint paint = new Paint();
  private List<Bitmap> frames = new ArrayList<>(0);
  private RectF frameRect = new RectF();

  // 滑动条矩形
  private Rect selectRect = new Rect();
  /**
   * Copy of the box taken at touch-down. Drags add the finger offset to this copy rather than to
   * the live box, so the movement does not accumulate.
   */
  private Rect selectRectAtTouch = new Rect();
  private Rect startHandleRect = new Rect();
  private Rect endHandleRect = new Rect();
  private long maxProgress = 100;
  private boolean sizeReady;
  private int minSelectWidth = DensityUtils.dp2px(30.0f);
  /**
   * Width of each handle inside the box. The minimum-width checks and the play-line track both
   * leave this much space on each side.
   */
  private int handleInset = DensityUtils.dp2px(15.0F);
  private int handleTouchWidth = DensityUtils.dp2px(35.0f);
  private int touchPadding = DensityUtils.dp2px(8.0f);
  private Drawable chooseBoxDrawable;
  private DragHandle dragHandle = DragHandle.NULL;
  private float touchDownX;
  private boolean dragging;
  private int startProgress;
  private int endProgress;
  private ProgressChangeListener progressListener;
  private float playFraction;
  private boolean hasFrames = false;
  private boolean showPlayLine;

  public VideoSplitProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoSplitProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initResources();
  }

  private void initResources() {
    chooseBoxDrawable = ResourceUtil.getDrawable(getContext(), R.drawable.dalvatec_video_editing_tailoring_choose_box);
    paint.setColor(0xffffffff);
  }

  public void setProgressChangeListener(ProgressChangeListener listener) {
    this.progressListener = listener;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    setSelectRect(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    updateProgress();
    sizeReady = true;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawFrames(canvas);
    drawChooseBox(canvas);
    drawProgressLine(canvas);
  }

  private void drawProgressLine(Canvas canvas) {
    if (!dragging && hasFrames && showPlayLine) {
      // The line moves over the box minus both insets: left 100, width 600, inset 45 and fraction
      // 0.5 give 255 + 100 + 45 = 400.
      int playX = (int) (((selectRect.width() - handleInset * 2) * playFraction) + selectRect.left + handleInset);
      canvas.drawLine(playX, getPaddingTop(), playX, getHeight() - getPaddingBottom(), paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        handleTouchDown(ev);
        break;

      case MotionEvent.ACTION_MOVE:
        if (dragging)
          handleDrag(ev);
        break;
      // A cancel is treated like a release: the last position is applied and onDragEnd fires.
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        if (dragging) {
          handleDrag(ev);
          notifyDragEnd();
        }
        handleTouchUp();
        break;

      default:
        break;
    }
    // Always consumes the event, so this view keeps receiving the rest of the gesture.
    return true;
  }

  private void drawFrames(Canvas canvas) {
    RectF frameRect = this.frameRect;

    for (int idxFrame = 0; idxFrame < frames.size(); idxFrame++) {
      Bitmap frame = frames.get(idxFrame);
      if (frame != null) {
        canvas.save();
        // Frames are laid edge to edge, one frameRect width apart, starting one inset past the
        // left padding.
        canvas.translate(getPaddingLeft() + (frameRect.width() * idxFrame) + handleInset, getPaddingTop());
        canvas.drawBitmap(frame, null, frameRect, paint);
        canvas.restore();
      }
    }
  }

  private void drawChooseBox(Canvas canvas) {
    if (chooseBoxDrawable != null) {
      chooseBoxDrawable.setBounds(selectRect);
      chooseBoxDrawable.draw(canvas);
    }
  }

  private void showMinDurationToast() {
    Toast.makeText(getContext(), "裁剪最短时长不能少于" + getAllTime() + "秒", Toast.LENGTH_SHORT).show();
  }

  private void handleDrag(MotionEvent e) {
    final int x = (int) e.getX();
    boolean flag = false;
    int r = getWidth() - getPaddingRight();
    if (dragHandle == DragHandle.LEFT) {
      int l = (int) (selectRectAtTouch.left + (x - touchDownX));
      // The left edge cannot pass the left padding. It also stops where the box would shrink to
      // the minimum width plus two insets: with right 600, minimum 90 and inset 45 it stops at
      // 420, and because the check uses <= this also shows the toast.
      if (l < getPaddingLeft()) {
        l = getPaddingLeft();
      } else if (selectRect.right - l <= minSelectWidth + handleInset * 2) {
        l = selectRect.right - minSelectWidth - handleInset * 2;
        flag = true;
      }
      setSelectRect(l, selectRect.top, selectRect.right, selectRect.bottom);
      postInvalidate();
      updateProgress();
      // A listener must be set before any drag, because it is called here and in handleTouchDown
      // without a null check.
      progressListener.onProgressChanged(startProgress);
      if (flag) {
        showMinDurationToast();
      }
    } else if (dragHandle == DragHandle.RIGHT) {
      int tempRight = (int) (x - touchDownX + selectRectAtTouch.right);
      // Mirror of the left case: the edge is clamped to the right padding and pinned at left plus
      // the minimum width plus two insets.
      if (tempRight > r) {
        tempRight = r;
      } else if (tempRight - selectRect.left <= minSelectWidth + handleInset * 2) {
        tempRight = minSelectWidth + selectRect.left + handleInset * 2;
        flag = true;
      }
      setSelectRect(selectRect.left, selectRect.top, tempRight, selectRect.bottom);
      postInvalidate();
      updateProgress();
      progressListener.onProgressChanged(endProgress);
      if (flag) {
        showMinDurationToast();
      }
    } else {
      updateProgress();
    }
  }

  private void updateProgress() {
    long maxProgress = getMax();
    long allRightWidth = getProgressWidth();
    // Width 1000 with no padding, left 250 and max 10000 give start 2500; right 750 gives end
    // 7500. Both subtract paddingLeft.
    startProgress = (int) (((selectRect.left - getPaddingLeft()) * maxProgress) / ((allRightWidth * 1.0f)));
    endProgress = (int) (((selectRect.right - getPaddingLeft()) * maxProgress) / (allRightWidth * 1.0f));
    Log.e("ss", "mStartProgress:" + startProgress + " mEndProgress:" + endProgress);
  }


  public int getAllTime() {
    // Integer division truncates: start 2500 and end 7999 give 5.
    int allTime = (getSelectEndProgress() - getSelectStartProgress()) / 1000;
    return allTime;
  }

  private int getProgressWidth() {
    return getWidth() - getPaddingLeft() - getPaddingRight();
  }

  private void setSelectRect(int left, int top, int right, int bottom) {
    selectRect.set(left, top, right, bottom);

    // A box at least two hit widths wide gives each zone handleTouchWidth inward from its edge.
    // Narrower boxes are split at the middle so the zones cannot overlap, for example width 150
    // puts both zone borders at left + 75. Outward, each zone reaches past its edge by that side's
    // padding plus touchPadding.
    if (selectRect.width() >= handleTouchWidth * 2) {
      startHandleRect.set(left - getPaddingLeft() - touchPadding, 0, handleTouchWidth + left, getHeight());
      endHandleRect.set(right - handleTouchWidth, 0, getPaddingRight() + right + touchPadding, getHeight());
    } else {
      startHandleRect.set(left - getPaddingLeft() - touchPadding, 0, selectRect.width() / 2 + left, getHeight());
      endHandleRect.set(selectRect.width() / 2 + left, 0, getPaddingRight() + right + touchPadding, getHeight());
    }

  }


  public long getMax() {
    return maxProgress;
  }

  /**
   * Only stores the value; start and end progress keep the old scale until the next
   * updateProgress, which runs on resize or drag.
   */
  public void setMax(long max) {
    maxProgress = max;
  }

  public int getSelectStartProgress() {
    return startProgress;
  }

  public int getSelectEndProgress() {
    return endProgress;
  }

  void handleTouchDown(MotionEvent e) {
    float x = e.getX();
    float y = e.getY();
    touchDownX = x;
    selectRectAtTouch.set(selectRect.left, selectRect.top, selectRect.right, selectRect.bottom);
    if (startHandleRect.contains((int) x, (int) y)) {
      dragHandle = DragHandle.LEFT;
      dragging = true;
    } else if (endHandleRect.contains((int) x, (int) y)) {
      dragHandle = DragHandle.RIGHT;
      dragging = true;
    } else {
      // A touch outside both zones leaves dragging false, so later moves and the release only
      // clear the flag.
      dragging = false;
      dragHandle = DragHandle.NULL;
    }

    if (dragging) {
      progressListener.onDragStart();
    }
  }

  void handleTouchUp() {
    dragging = false;
  }


  private enum DragHandle {
    LEFT,
    RIGHT,
    NULL
  }

  private void notifyDragEnd() {
    if (progressListener != null) {
      progressListener.onDragEnd();
    }
  }

  public interface ProgressChangeListener {
    public void onProgressChanged(int progress);

    public void onDragStart();

    public void onDragEnd();
  }
}
