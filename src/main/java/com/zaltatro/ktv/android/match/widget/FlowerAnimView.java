/*
 * Animates a group of flower bitmaps from one point to another along curved paths, then reports
 * the end of the group. setFlowers builds one RotatableBitmap per Shard, keeping both lists
 * index-aligned. startAnimations then runs one ValueAnimator per index, each using a
 * BezierEvaluator built from the particle's anchor. A random anchor is chosen when the particle
 * has none, and update callbacks move the particle and redraw. The longest duration is tracked so
 * that only an animator of that length calls the listener.
 */
package com.zaltatro.ktv.android.match.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

import com.zaltatro.ktv.android.common.widget.anim.BezierEvaluator;
import com.zaltatro.ktv.android.match.widget.a.Shard;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Random;

public class FlowerAnimView extends View {
    /**
     * Index i here matches index i in flowerInfos; a null slot keeps that alignment for a missing
     * Shard.
     */
    private final ArrayList<RotatableBitmap> particles = new ArrayList<>();
    private Random random;
    /**
     * Reset at each startAnimations call and raised as each animator is built. It must hold the
     * final maximum before any animator ends.
     */
    private int maxDuration;
    private ArrayList<Shard> flowerInfos;
    public FlowerAnimView.AnimListener listener;

    public FlowerAnimView(Context context) {
        super(context);
    }

    public void setRandom(Random random) {
        this.random = random;
    }

    /**
     * Any drawable that is not a BitmapDrawable yields null, and that null is passed to
     * RotatableBitmap.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * infos is kept by reference. Each call appends particles without clearing earlier ones, and
     * null entries get a null particle so indices stay aligned.
     */
    public void setFlowers(ArrayList<Shard> infos) {
        flowerInfos = infos;
        if (CollectionUtils.isEmpty(infos)) {
            return;
        }
        for (Shard info : infos) {
            if (info == null) {
                particles.add(null);
                continue;
            }

            // info.icon is used when present; otherwise the drawable resource id in info.kind is
            // loaded.
            RotatableBitmap bitmap = new RotatableBitmap(toBitmap(info.icon != null ? info.icon : getResources().getDrawable(info.kind)),
                    info.x);
            bitmap.setAnchor(info.origin);
            bitmap.setSize(info.size, info.color);
            particles.add(bitmap);
        }
    }

    public void startAnimations(Interpolator interpolator, Point start, Point end) {
        // Both lists must be non-empty, and both points present, or nothing starts.
        if (start == null || end == null || CollectionUtils.isEmpty(particles) || CollectionUtils.isEmpty(flowerInfos)) {
            return;
        }
        maxDuration = 0;
        for (int i = 0; i < particles.size(); i++) {
            startAnimation(interpolator, start, end, i);
        }
    }

    private void startAnimation(Interpolator interpolator, final Point start, final Point end, int i) {
        if (particles == null || flowerInfos == null
                || i >= particles.size()
                || i >= flowerInfos.size()
                || i < 0) {
            return;
        }
        final RotatableBitmap particle = this.particles.get(i);
        if (particle == null)
            return;
        // without a preset anchor, pick a random bezier control point above the path
        if (particle.getAnchor() == null) {
            // The anchor's range narrows with the index. With view height 50: i 0 gives 100, i 1
            // gives 50, and i 2 or more drops to 1.
            int min = (2 * particle.getViewHeight()) - (particle.getViewHeight() * i);
            if (min <= 0) {
                min = 1;
            }

            if (random == null) {
                random = new Random();
            }
            // nextInt(1) is always 0, so from i 2 onward the anchor y is 0. For i 0 with height
            // 50, y falls in -198..0, above the path.
            min = -2 * random.nextInt(min);

            int x;
            // The anchor x sits a fraction of the way from the left-hand point. For example, start
            // 0 and end 400 gives 100 for i 0 and 80 for i 1, using i + 4. A leftward path uses i
            // + 6 instead.
            if (end.x > start.x) {
                int min2 = i + 4;
                if (min2 == 0) {
                    min2 = 4;
                }
                x = start.x + ((end.x - start.x) / min2);
            } else {
                int min2 = i + 6;
                if (min2 == 0) {
                    min2 = 6;
                }
                x = end.x + ((start.x - end.x) / min2);
            }
            // The anchor is stored on the particle, so later startAnimations calls reuse it
            // instead of drawing a new one.
            particle.setAnchor(new Point(x, min));
        }
        Shard flower = flowerInfos.get(i);
        // maxDuration holds the largest duration in ms of this run, taken from flower.y. A null
        // flower runs for 1600 ms.
        int duration = flower != null ? flower.y : 1600;
        // The maximum is raised before this animator starts, but all animators start in this same
        // loop, so the maximum is complete before any of them ends.
        if (maxDuration < duration) {
            maxDuration = duration;
        }
        // The duration expression repeats the one used for the maximum, so the end check compares
        // equal values.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(particle.getAnchor()), start, end).setDuration((long) (flower != null ? flower.y : 1600));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Point pointF = (Point) valueAnimator.getAnimatedValue();
                if (particle != null) {
                    // The animated fraction goes to setTransform along with the position,
                    // alongside the curve point.
                    particle.setTransform(pointF.x, pointF.y, valueAnimator.getAnimatedFraction());
                }
                invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator anim) {
                // only the longest animation reports the end of the whole group
                if (listener != null && anim != null && anim.getDuration() == ((long) FlowerAnimView.this.maxDuration)) {
                    listener.onAnimEnd(FlowerAnimView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All non-null particles are drawn every frame, including ones whose animation has already
        // finished.
        for (RotatableBitmap particle : particles) {
            if (particle != null) {
                particle.draw(canvas);
            }
        }
    }

    public void setOnAnimListener(FlowerAnimView.AnimListener listener) {
        this.listener = listener;
    }

    public interface AnimListener {
        void onAnimEnd(FlowerAnimView view);
    }
}
