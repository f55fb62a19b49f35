/*
 * A vertical range selector drawn over a music strip. The user drags the top edge, the bottom edge
 * or the band between them, and the band's pixel positions map linearly to a start and end time
 * within totalDuration. onMeasure sizes the band from the view height and the app's maximum
 * duration, places it at progressRatio, and creates the offscreen bitmap that onDraw draws into,
 * so a measure pass must come before the first draw. Each drag move clamps the edges to the view,
 * recomputes startProgress and endProgress, reports them to the listener, flags a span shorter
 * than the minimum or longer than the maximum, and redraws. The start and end getters return these
 * times shifted back by lyricStart.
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
import android.view.View;

import com.dalvatec.core.AppContextProvider;
import com.dalvatec.utils.DensityUtils;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;

public class FilterView extends View {
    /**
     * Band height in pixels, set in onMeasure to the full view height or to the share of it that
     * the maximum duration covers.
     */
    int segmentHeight;
    private RectF musicRect;
    private int viewHeight;
    private int totalDuration;
    private Paint fadePaint;
    private float lastTouchY;
    private float startY;
    private float endY;
    /**
     * Which part a move drags: DRAG_START, DRAG_END, or 0 for the whole band.
     */
    private int dragMode;
    /**
     * Height in pixels of the grab zone centred on each edge line, so a touch within 75 px of a
     * line grabs it.
     */
    private final int hitRange = 150;
    private final int DRAG_START = 1;
    private final int DRAG_END = 2;
    private Bitmap startButton;
    private Bitmap endButton;
    private Bitmap musicBitmap;
    private Bitmap offscreenBitmap;
    private Canvas offscreenCanvas;
    /**
     * Times in the same unit as totalDuration, derived from the edge positions.
     */
    private int startProgress;
    private int endProgress;
    private ProgressListener progressListener;
    /**
     * Start edge as a fraction of view height; onMeasure places startY from it.
     */
    private float progressRatio;
    private Paint maskPaint;
    private RectF startButtonRect = new RectF();
    private RectF endButtonRect = new RectF();
    private final int TIME_LESS = 1;
    private final int TIME_GREATER = 2;
    /**
     * TIME_LESS, TIME_GREATER or 0, chosen by updateTimeMode and read by onDraw to pick the
     * warning tip.
     */
    private int timeMode;
    private Paint linePaint;
    private RectF timeRect;
    private Bitmap tipBitmap;
    /**
     * Offset subtracted from both reported times.
     */
    private long lyricStart;

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        fadePaint = new Paint();
        // SRC_ATOP draws only where the offscreen bitmap already has pixels, so the band tints the
        // music strip's shape and leaves its transparent areas untouched.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        fadePaint.setXfermode(mode);
        fadePaint.setAlpha(200);

        maskPaint = new Paint();
        fadePaint.setColor(Color.argb(255, 255, 186, 19));

        linePaint = new Paint();
        linePaint.setColor(Color.argb(255, 255, 62, 119));
        linePaint.setStrokeWidth(3);
        linePaint.setTextSize(DensityUtils.dp2px(10.0F));

        startButton = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dalvatec_recordpage_btn_begin_nor);
        endButton = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dalvatec_recordpage_btn_end_nor);
        musicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dalvatec_recrodpage_img_music_bottom);
        tipBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dalvatec_recordpage_tip_time);
        timeRect = new RectF();
        setOnTouchListener(new View.OnTouchListener() {
            public boolean handleTouch(View v, MotionEvent event) {
                boolean caught = false;
                float touchY = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start edge is tested first, so when the two edges are closer than
                        // the grab zone a touch near both grabs the start edge; with startY 100
                        // any touch between 25 and 175 grabs it.
                        if (touchY > startY - hitRange / 2 && touchY < startY + hitRange / 2) {
                            dragMode = DRAG_START;
                        } else if (touchY < endY + hitRange / 2 && touchY > endY - hitRange / 2) {
                            dragMode = DRAG_END;
                        } else if (touchY > startY && touchY < endY) {
                            dragMode = 0;
                        } else {
                            return caught;
                        }
                        // Saved so each move applies only the distance since the previous event.
                        lastTouchY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaHeight = touchY - lastTouchY;

                        switch (dragMode) {
                            case DRAG_START:
                                startY += deltaHeight;

                                //边界检测一下
                                if (startY > endY) {
                                    // The start edge cannot pass the end edge or leave the top, so
                                    // the band can shrink to zero height but never invert.
                                    startY = endY;
                                } else if (startY < 0) {
                                    startY = 0;
                                }
                                break;
                            case DRAG_END:
                                endY += deltaHeight;

                                //边界检测一下
                                if (endY < startY) {
                                    // Mirrors the start edge: the end edge cannot pass above the
                                    // start edge or below the view.
                                    endY = startY;
                                } else if (endY > viewHeight) {
                                    endY = viewHeight;
                                }
                                break;
                            // Mode 0 moves the band as a whole. At a border both edges are
                            // shifted back together, so the band keeps its size.
                            case 0://带着一块走～,当然是要边界检测一下
                                startY += deltaHeight;
                                endY += deltaHeight;

                                // Example: startY -10 and endY 190 become 0 and 200, keeping a 200
                                // px band.
                                if (startY < 0) {
                                    endY -= startY;
                                    startY = 0;
                                }
                                if (endY > viewHeight) {
                                    startY -= endY - viewHeight;
                                    endY = viewHeight;
                                }
                                break;
                            default:
                                break;
                        }
                        // Linear pixel-to-time mapping; with viewHeight 1000, totalDuration 60000
                        // and startY 250, startProgress is 15000.
                        startProgress = (int) (startY / viewHeight * totalDuration);
                        endProgress = (int) (endY / viewHeight * totalDuration);

                        // Called without a null check, so a listener must be set before the first
                        // drag move.
                        progressListener.onProgressChanged(startProgress, endProgress);

                        updateTimeMode(startProgress, endProgress);

                        invalidate();

                        // Updated after every move so the next delta is relative to this event.
                        lastTouchY = event.getY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        break;
                }

                // Every event that reaches the switch, including up and cancel, is consumed.
                return true;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch tracking is wrapped so any failure in it is swallowed and cannot stop the
                // drag handling below.
                try {
                    DataCollector.getInstance().trackTouch(v, event);
                } catch (Throwable e) {
                }
                return handleTouch(v, event);
            }
        });
    }

    public void setOnProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: maximum 15000, totalDuration 60000, height 800 gives a 200 px band; a shorter
        // totalDuration gives the full 800 px.
        viewHeight = getMeasuredHeight();

        // 时长不足最大时长时占据整个高度，否则按最大时长截取
        if (totalDuration < AppContextProvider.getMaxDuration()) {
            segmentHeight = viewHeight;
            endProgress = totalDuration;
        } else {
            segmentHeight = (int) (AppContextProvider.getMaxDuration() * 1.0f / totalDuration * viewHeight);
            endProgress = startProgress + AppContextProvider.getMaxDuration();
        }
        // Edges are recomputed from progressRatio on every measure pass, placing the band at its
        // default size.
        startY = viewHeight * progressRatio;
        endY = startY + segmentHeight;
        // The offscreen bitmap is created only on the first measure, at that measured size; later
        // size changes keep it.
        if (offscreenBitmap == null) {
            offscreenBitmap = Bitmap.createBitmap(getMeasuredWidth(), viewHeight, Bitmap.Config.ARGB_8888);
            offscreenCanvas = new Canvas(offscreenBitmap);
            musicRect = new RectF();
        }
        // Stretches the music image to the full view height at its own width.
        musicRect.set(0, 0, musicBitmap.getWidth(), viewHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * CLEAR wipes the offscreen bitmap at the start of each frame; SRC_OVER then restores normal
     * drawing on the same paint.
     */
    PorterDuffXfermode fadeXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    PorterDuffXfermode srcOverXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: clear, draw the music strip, tint the band over it with SRC_ATOP, then
        // copy the result to the screen.
        maskPaint.setXfermode(fadeXfermode);
        offscreenCanvas.drawPaint(maskPaint);
        maskPaint.setXfermode(srcOverXfermode);
        offscreenCanvas.drawBitmap(musicBitmap, null, musicRect, maskPaint);
        offscreenCanvas.drawRect(0, startY, getWidth(), endY, fadePaint);
        canvas.drawBitmap(offscreenBitmap, 0, 0, maskPaint);

        canvas.drawLine(0, startY, getWidth(), startY, linePaint);
        // The start button sits at the left edge and the end button at the right, each centred
        // vertically on its line.
        startButtonRect.set(0, startY - startButton.getHeight() / 2, startButton.getWidth(), startY + startButton.getHeight() / 2);
        canvas.drawBitmap(startButton, null, startButtonRect, linePaint);

        canvas.drawLine(0, endY, getWidth(), endY, linePaint);
        endButtonRect.set(getWidth() - endButton.getWidth(), endY - endButton.getHeight() / 2, getWidth(), endY + endButton.getHeight() / 2);
        canvas.drawBitmap(endButton, null, endButtonRect, linePaint);

        String timeTip = null;
        switch (timeMode) {
            case TIME_LESS:
                // Durations are shown in whole seconds; a minimum of 3000 displays as "<3s".
                timeTip = "<" + AppContextProvider.getMinDuration() / 1000 + "s";
                break;
            case TIME_GREATER:
                timeTip = ">" + AppContextProvider.getMaxDuration() / 1000 + "s";
                break;
        }
        if (timeTip != null) {
            // The tip image hangs 20 px below the end edge; its text is centred horizontally with
            // the baseline at 75% of the image height.
            timeRect.set(0, endY + 20, tipBitmap.getWidth(), endY + 20 + tipBitmap.getHeight());

            linePaint.setColor(Color.WHITE);
            float featchTextWidth = linePaint.measureText(timeTip);
            canvas.drawBitmap(tipBitmap, null, timeRect, linePaint);
            canvas.drawText(timeTip, timeRect.width() / 2 - featchTextWidth / 2, endY + 20 + tipBitmap.getHeight() * 0.75f, linePaint);
            // Restores the line colour, since linePaint also draws both edge lines on the next
            // frame.
            linePaint.setColor(Color.argb(255, 255, 62, 119));
        }
    }

    public float getProgress() {
        // Fraction of the view height above the start edge, from 0 to 1.
        return startY / viewHeight;
    }

    /**
     * Example: endProgress 20000 with lyricStart 5000 returns 15000.
     */
    public int getEndTime() {
        //时间是从0(可能有歌词开始时间的偏移值)开始算的
        return (int) (endProgress - lyricStart);
    }

    public int getStartTime() {
        return (int) (startProgress - lyricStart);
    }

    public void setLyricStart(long startTime) {
        // Only positive offsets are stored; zero or negative leaves the previous offset in place.
        if (startTime > 0) {
            lyricStart = startTime;
        }
        invalidate();
    }

    private void updateTimeMode(long startTime, long endTime) {
        long duration = endTime - startTime;
        // Both limits are inclusive: a span exactly equal to the minimum or maximum sets mode 0
        // and shows no tip.
        if (duration < AppContextProvider.getMinDuration()) {
            timeMode = TIME_LESS;
        } else if (duration > AppContextProvider.getMaxDuration()) {
            timeMode = TIME_GREATER;
        } else {
            timeMode = 0;
        }
    }

    public interface ProgressListener {
        /**
         * The returned string is ignored by this view.
         */
        String onProgressChanged(int progressStart, int progressEnd);
    }
}
