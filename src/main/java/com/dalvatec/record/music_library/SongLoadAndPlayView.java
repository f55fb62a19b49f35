/*
 * Custom view that draws a song row's icon in one of three states. While playing it shows a stop
 * icon; while loading it shows a dimmed square with a white pie-shaped progress and a ring;
 * otherwise it shows an optional dimmed background and a play icon. The setters change the state
 * and redraw, and onLayout computes the icon bounds and arc geometry that draw relies on.
 */
package com.dalvatec.record.music_library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;

/**
 * 歌曲加载、播放图标
 */

public class SongLoadAndPlayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Drawable playDrawable;
    private boolean loading;
    private int backgroundColor;
    private float radius;
    /**
     * Percent from 0 to 100 that sets the pie sweep.
     */
    private int progress;
    private float centerX;
    private RectF arcBounds;
    private boolean hasBackground = true;
    private boolean hasPlayBtn = true;
    /**
     * Drawn with the play icon's bounds, so both icons occupy the same centred rectangle.
     */
    private final Drawable stopDrawable;
    private boolean playing;
    private float density;

    public SongLoadAndPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        backgroundColor = getResources().getColor(R.color.dalvatec_black_20);
        playDrawable = getResources().getDrawable(R.drawable.dalvatec_muscipge_list_icon_play);
        stopDrawable = getResources().getDrawable(R.drawable.dalvatec_muscipge_list_icon_stop);
        density = getResources().getDisplayMetrics().density;
    }

    public SongLoadAndPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setPlayDrawable(int resId) {
        playDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the play icon; the stop icon reuses these bounds.
        int x = (int) ((getWidth() - playDrawable.getIntrinsicWidth()) * 0.5f);
        int y = (int) ((getHeight() - playDrawable.getIntrinsicHeight()) * 0.5f);
        playDrawable.setBounds(x, y, playDrawable.getIntrinsicWidth() + x, playDrawable.getIntrinsicHeight() + y);
        stopDrawable.setBounds(x, y, playDrawable.getIntrinsicWidth() + x, playDrawable.getIntrinsicHeight() + y);

        // Width 100 gives centre 50, ring radius 27.5, pie radius 23.1 and pie bounds from 26.9 to
        // 73.1. Both centre coordinates use half the width, so the ring is centred only in a
        // square view.
        centerX = getWidth() * 0.5f;
        radius = centerX * 0.55f;
        float r = radius * 0.84f;
        float pm = centerX - r;
        arcBounds = new RectF(pm, pm, pm + 2 * r, pm + 2 * r);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Reset on every frame because the loading branch leaves the paint in stroke style.
        paint.reset();
        // Playing takes precedence over loading and skips the background.
        if (playing) {
            stopDrawable.draw(canvas);
            return;
        }

        if (loading) {
            paint.setColor(backgroundColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

            paint.setColor(Color.WHITE);
            // The sweep starts at the top (270 degrees) and grows clockwise; progress 25 gives a
            // 90-degree quarter slice.
            canvas.drawArc(arcBounds, 270, progress * 1.0f / 100 * 360, true, paint);

            paint.setStyle(Paint.Style.STROKE);
            // A 1 dp ring, drawn in the same white.
            paint.setStrokeWidth(1 * density);
            canvas.drawCircle(centerX, centerX, radius, paint);
        } else {
            if (hasBackground) {
                paint.setColor(backgroundColor);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
            if (!hasPlayBtn) {
                return;
            }
            playDrawable.draw(canvas);
        }
    }

    public void setShowLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Neither this setter nor setHasPlayBtn invalidates the view, so the change shows at the next
     * redraw.
     */
    public void setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
    }

    public void setHasPlayBtn(boolean hasPlayBtn) {
        this.hasPlayBtn = hasPlayBtn;
    }

}
