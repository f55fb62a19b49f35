/*
 * Plays a burst of eight dots that fly from the view's centre toward its edges, shrinking and
 * fading over 300 ms each. startBurst posts burstRunnable, which adds one particle per run and
 * reposts itself 7 ms later until eight exist. onDraw draws every particle and removes finished
 * ones. It keeps invalidating while any remain, and clears running once the list is empty, which
 * allows the next burst.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.match.widget.a.ExplosionParticle;

import java.util.ArrayList;
import java.util.Random;

public class ExplosionView extends View {
    private int color;

    private Paint paint;

    private Matrix matrix;

    private Interpolator interpolator;

    private ArrayList<ExplosionParticle> particles;

    private Random random;

    private float particleRadius;

    /**
     * Delay in ms added to each particle's start time. Until it passes, progress is clamped to 0
     * and the dot sits at the centre at full size.
     */
    private int startOffset;

    private int burstCount;
    private boolean running;

    /**
     * With eight bursts, 45-degree sectors cover the full circle exactly once.
     */
    private int angleStep;

    public ExplosionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ExplosionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        random = new Random();
        color = Color.parseColor("#ffc000");

        particles = new ArrayList<>();

        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        matrix = new Matrix();

        interpolator = new DecelerateInterpolator();

        angleStep = 45;
        particleRadius = CommonUtils.dpToPx(getContext(), 4.0f);
        burstCount = 0;
    }

    private final int burstLimit = 8;

    /**
     * A call made while particles are still animating is ignored. Only onDraw finding an empty
     * list resets running.
     */
    public void startBurst() {
        if (running) {
            return;
        }
        running = true;
        burstCount = 0;
        // Posting defers the first particle until after layout, so getWidth and getHeight are set
        // when it runs.
        post(burstRunnable);
    }

    Runnable burstRunnable = new Runnable() {
        @Override
        public void run() {
            ExplosionParticle particle = new ExplosionParticle();
            particle.centerX = getWidth() / 2.0f;
            particle.centerY = getHeight() / 2.0f;
            particle.startScale = 0.1f;
            particle.startAlpha = 0xff;
            particle.endAlpha = 0x5a;
            // The start time uses the animation clock, which drawParticles compares against
            // getDrawingTime.
            particle.startTime = AnimationUtils.currentAnimationTimeMillis() + startOffset;
            // one particle per sector, at a random angle inside it
            float angle = burstCount * angleStep + random.nextInt(angleStep);

            // The x offset uses sin and the y offset uses cos, with y pointing down. Angle 0
            // therefore heads to the bottom edge and angle 90 to the right edge. For example,
            // burstCount 2 picks an angle in 90..134.
            float radius = (float) (getWidth() / 2 * Math.sin(Math.toRadians(angle)));
            float radius2 = (float) (getHeight() / 2 * Math.cos(Math.toRadians(angle)));
            // The endpoint is pulled back toward the centre by particleRadius * 0.1. When the
            // offset is exactly 0, the else branch pushes it outward by the same amount instead.
            particle.endX = getWidth() / 2 + radius - (radius > 0 ? particleRadius : -particleRadius) * particle.startScale;
            particle.endY = getHeight() / 2 + radius2 - (radius2 > 0 ? particleRadius : -particleRadius) * particle.startScale;
            particles.add(particle);
            invalidate();

            burstCount++;
            if (burstCount < burstLimit) {
                // Eight particles 7 ms apart, so the whole burst starts within about 50 ms.
                postDelayed(this, 7);
            }
        }
    };

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawParticles(canvas);

        // Each frame schedules the next while particles remain; that is what drives the animation.
        if (particles.size() > 0) {
            invalidate();
        } else {
            running = false;
        }
    }

    private void drawParticles(Canvas canvas) {
        // Iterating from the end lets remove(i) drop finished particles without skipping the next
        // one.
        for (int i = particles.size() - 1; i >= 0; i--) {
            ExplosionParticle particle = particles.get(i);

            matrix.reset();

            // Elapsed ms over 300 ms gives progress, clamped to 0..1. For example, 150 ms in gives
            // 0.5.
            float progress = (getDrawingTime() - particle.startTime) * 1f / 300;
            if (progress < 0) {
                progress = 0;
            }
            if (progress > 1) {
                progress = 1;
            }
            matrix.preTranslate(-particle.centerX, -particle.centerY);
            // The scale runs from 1 at progress 0 down to startScale (0.1) at progress 1, around
            // the particle centre.
            matrix.postScale(1f - (1f - particle.startScale) * progress, 1f - (1f - particle.startScale) * progress);
            matrix.postTranslate(particle.centerX, particle.centerY);
            // The move toward the endpoint uses the decelerating curve, so dots slow as they reach
            // the edge, while scale and alpha change linearly.
            matrix.postTranslate((particle.endX - particle.centerX) * interpolator.getInterpolation(progress),
                    (particle.endY - particle.centerY) * interpolator.getInterpolation(progress));

            canvas.save();
            canvas.concat(matrix);

            // Alpha runs linearly from 255 down to 90 (0x5a). For example, progress 0.5 gives 172.
            int alpha = (int) (particle.startAlpha + (particle.endAlpha - particle.startAlpha) * progress);
            paint.setAlpha(alpha);

            canvas.drawCircle(particle.centerX, particle.centerY, particleRadius, paint);

            canvas.restore();

            if (progress >= 1) {
                // Removal waits until the particle is drawn at progress 1, so each dot shows its
                // final frame once.
                particles.remove(i);
            }
        }
    }
}
