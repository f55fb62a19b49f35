package com.zaltatro.ktv.android.common.widget.songpoint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zaltatro.dto.sing.song.newsongs.SongPitch;
import com.zaltatro.ktv.android.common.widget.songpoint.affect.StarHitAffect;
import com.zaltatro.ktv.android.record.view.AffectRenderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 录歌时的音高条：音符按歌曲时间从右向左走过，竖线（箭头）处是当前时间，箭头的高低是演唱者此刻的音高；
 * 唱中的音符换成命中色，打分时从箭头处飞出星星（{@link StarHitAffect}）。
 */
public class SongPointView extends View implements AffectRenderer {

    /** 整个宽度显示的歌曲时长（毫秒），箭头在宽度的四分之一处。 */
    private static final long WINDOW_TIME = 4000;
    /** 唱的音高与音符相差不超过此值算命中。 */
    private static final int HIT_TOLERANCE = 3;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final StarHitAffect starAffect = new StarHitAffect();
    private final Set<Integer> hitNotes = new HashSet<>();

    private List<SongPitch> pitches = new ArrayList<>();
    private int minPitch;
    private int maxPitch;
    private int rectColor = 0x66FFFFFF;
    private int rectHitColor = Color.YELLOW;
    private boolean liveMode;
    private int showMode;
    private boolean drawScore;
    private boolean rectShown;
    private boolean cutExcessPitch;
    private long partStartTime = -1;
    private long partEndTime = -1;
    private long frameInterval = 20;
    private int smoothFrames = 1;
    private Bitmap arrow;
    private Bitmap[] stars = new Bitmap[0];

    private long currentTime;
    private int currentPitch;
    private float arrowY = -1;

    public SongPointView(Context context) {
        super(context);
    }

    public SongPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRectHitColor(int color) {
        rectHitColor = color;
    }

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    /** 0 画音符条；其它值只画箭头与星星。 */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
        invalidate();
    }

    /** 是否在右上角画命中的音符数。 */
    public void setDrawScore(boolean drawScore) {
        this.drawScore = drawScore;
    }

    public void setArrowRes(int resId) {
        arrow = BitmapFactory.decodeResource(getResources(), resId);
    }

    /** 星星的图案，依次为星星 0、1、2（更多的按个数轮流用）。 */
    public void setAffectRes(int... resIds) {
        stars = new Bitmap[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            stars[i] = BitmapFactory.decodeResource(getResources(), resIds[i]);
        }
    }

    /** 换一首歌的音符，清掉命中记录。 */
    public void initPitch(List<SongPitch> pitchList) {
        pitches = pitchList == null ? new ArrayList<SongPitch>() : pitchList;
        hitNotes.clear();
        minPitch = Integer.MAX_VALUE;
        maxPitch = Integer.MIN_VALUE;
        for (SongPitch pitch : pitches) {
            if (pitch.getPitch() > 0) {
                minPitch = Math.min(minPitch, pitch.getPitch());
                maxPitch = Math.max(maxPitch, pitch.getPitch());
            }
        }
        if (minPitch > maxPitch) {
            minPitch = 0;
            maxPitch = 0;
        }
        invalidate();
    }

    public void showRect() {
        rectShown = true;
        invalidate();
    }

    /** 为 true 时只画片段（{@link #setPartStartTimeAndPartEndTime}）里的音符。 */
    public void setCutExcessPitch(boolean cutExcessPitch) {
        this.cutExcessPitch = cutExcessPitch;
    }

    public void setPartStartTimeAndPartEndTime(long partStartTime, long partEndTime) {
        this.partStartTime = partStartTime;
        this.partEndTime = partEndTime;
    }

    /** 星星动画的刷新间隔（毫秒）与箭头移到新音高所用的帧数。 */
    public void setFrameInfo(int frameInterval, int smoothFrames) {
        this.frameInterval = Math.max(1, frameInterval);
        this.smoothFrames = Math.max(1, smoothFrames);
    }

    /** 当前歌曲时间（毫秒）和演唱者的音高（0 为没有声音）；唱中的音符记为命中。 */
    public void setCurrentSongTimeAndPitch(long time, int pitch) {
        currentTime = time;
        currentPitch = pitch;
        for (int i = 0; i < pitches.size(); i++) {
            SongPitch note = pitches.get(i);
            if (pitch > 0 && note.getPitch() > 0 && note.getStartTime() <= time
                    && time < note.getStartTime() + note.getDuration()
                    && Math.abs(note.getPitch() - pitch) <= HIT_TOLERANCE) {
                hitNotes.add(i);
            }
        }
        invalidate();
    }

    /** 从箭头处飞出 count 颗星星。 */
    public void addStars(int count) {
        starAffect.initAnimation(getWidth(), getHeight());
        float y = arrowY < 0 ? getHeight() / 2f : arrowY;
        for (int i = 0; i < count; i++) {
            starAffect.addAnimation(getArrowX(), y, liveMode);
        }
        invalidate();
    }

    private float getArrowX() {
        return getWidth() / 4f;
    }

    private float timeToX(long time) {
        return getArrowX() + (time - currentTime) * getWidth() / (float) WINDOW_TIME;
    }

    private float pitchToY(int pitch) {
        float noteHeight = getHeight() / 12f;
        if (maxPitch == minPitch) {
            return getHeight() / 2f;
        }
        float ratio = (pitch - minPitch) / (float) (maxPitch - minPitch);
        return noteHeight + (1 - ratio) * (getHeight() - 2 * noteHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float noteHeight = getHeight() / 12f;
        if (rectShown && showMode == 0) {
            for (int i = 0; i < pitches.size(); i++) {
                SongPitch note = pitches.get(i);
                long start = note.getStartTime();
                long end = start + note.getDuration();
                if (note.getPitch() <= 0 || end < currentTime - WINDOW_TIME || start > currentTime + WINDOW_TIME) {
                    continue;
                }
                if (cutExcessPitch && partEndTime > partStartTime && (end <= partStartTime || start >= partEndTime)) {
                    continue;
                }
                float y = pitchToY(note.getPitch());
                rect.set(timeToX(start), y - noteHeight / 2, timeToX(end), y + noteHeight / 2);
                rectPaint.setColor(hitNotes.contains(i) ? rectHitColor : rectColor);
                canvas.drawRoundRect(rect, noteHeight / 2, noteHeight / 2, rectPaint);
            }
        }
        float x = getArrowX();
        linePaint.setColor(0x99FFFFFF);
        canvas.drawLine(x, 0, x, getHeight(), linePaint);
        float targetY = currentPitch > 0 ? pitchToY(currentPitch) : getHeight() - noteHeight;
        arrowY = arrowY < 0 ? targetY : arrowY + (targetY - arrowY) / smoothFrames;
        if (arrow != null) {
            canvas.drawBitmap(arrow, x - arrow.getWidth(), arrowY - arrow.getHeight() / 2f, bitmapPaint);
        } else {
            canvas.drawCircle(x, arrowY, noteHeight / 2, linePaint);
        }
        if (starAffect.hasCurrentAnimation()) {
            starAffect.playAnimation(canvas, AnimationUtils.currentAnimationTimeMillis(), this);
            postInvalidateDelayed(frameInterval);
        }
        if (drawScore) {
            drawTotalScore(canvas);
        }
    }

    @Override
    public void drawStar(Canvas canvas, float x, float y, float alpha, int starIndex) {
        if (stars.length == 0) {
            return;
        }
        Bitmap star = stars[starIndex % stars.length];
        bitmapPaint.setAlpha((int) (alpha * 255));
        canvas.drawBitmap(star, x - star.getWidth() / 2f, y - star.getHeight() / 2f, bitmapPaint);
        bitmapPaint.setAlpha(255);
    }

    @Override
    public void drawTotalScore(Canvas canvas) {
        linePaint.setTextSize(getHeight() / 6f);
        linePaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(String.valueOf(hitNotes.size()), getWidth(), linePaint.getTextSize(), linePaint);
    }
}
