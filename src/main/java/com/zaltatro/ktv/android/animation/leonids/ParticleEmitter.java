package com.zaltatro.ktv.android.animation.leonids;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 粒子特效: 从一个 View 的中心向四周发射图片粒子, 粒子在存活时间内匀速飞出, 最后淡出.
 * 粒子画在加到父容器里的一个铺满的 View 上, cancel() 时移除.
 */
public class ParticleEmitter {
    private static final long FRAME_INTERVAL = 16L;

    private final Activity activity;
    private final int maxParticles;
    private final long timeToLive;
    private final Drawable drawable;
    private final float density;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Particle> particles = new ArrayList<>();

    private ViewGroup parentView;
    private ParticleField field;
    private float minScale = 1f;
    private float maxScale = 1f;
    /** 速度, 单位 px/ms (设置时按 dp/ms 换算). */
    private float minSpeed;
    private float maxSpeed;
    private float minRotation;
    private float maxRotation;
    private long fadeOutDuration;
    private Interpolator fadeOutInterpolator;

    private float emitX;
    private float emitY;
    private float particlesPerMs;
    private float pendingParticles;
    private boolean running;
    private long lastFrameTime;
    private long elapsed;

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            long delta = now - lastFrameTime;
            lastFrameTime = now;
            step(delta);
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    /**
     * @param maxParticles 同时存在的粒子上限
     * @param drawableResId 粒子图片
     * @param timeToLive 每个粒子的存活时间 (毫秒)
     */
    public ParticleEmitter(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        Drawable d = ContextCompat.getDrawable(activity, drawableResId);
        this.drawable = d != null ? d.mutate() : null;
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    /** 粒子画在这个容器里; 不设置时用 Activity 的内容区. */
    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public void setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    /** 速度范围, 单位 dp/ms, 方向随机. */
    public void setSpeedRange(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed * density;
        this.maxSpeed = maxSpeed * density;
    }

    /** 初始旋转角度范围 (度). */
    public void setRotationRange(float minRotation, float maxRotation) {
        this.minRotation = minRotation;
        this.maxRotation = maxRotation;
    }

    /** 粒子在生命的最后 duration 毫秒里淡出 (比存活时间长时从出生就开始淡出). */
    public void setFadeOut(long duration, Interpolator interpolator) {
        this.fadeOutDuration = duration;
        this.fadeOutInterpolator = interpolator;
    }

    /**
     * 从 emitter 的中心持续发射, 每秒 particlesPerSecond 个 (受 maxParticles 限制), 直到 cancel().
     */
    public void emit(View emitter, int particlesPerSecond) {
        ViewGroup parent = parentView;
        if (parent == null) {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        if (parent == null || emitter == null || drawable == null) {
            return;
        }
        cancel();
        parentView = parent;
        int[] parentLocation = new int[2];
        int[] emitterLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        emitter.getLocationInWindow(emitterLocation);
        emitX = emitterLocation[0] - parentLocation[0] + emitter.getWidth() / 2f;
        emitY = emitterLocation[1] - parentLocation[1] + emitter.getHeight() / 2f;
        particlesPerMs = particlesPerSecond / 1000f;
        pendingParticles = 1f;

        field = new ParticleField(activity);
        parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        running = true;
        elapsed = 0;
        lastFrameTime = SystemClock.uptimeMillis();
        step(0);
        handler.postDelayed(frameRunnable, FRAME_INTERVAL);
    }

    /** 停止发射, 清掉所有粒子并移除画粒子的 View. */
    public void cancel() {
        running = false;
        handler.removeCallbacks(frameRunnable);
        particles.clear();
        if (field != null) {
            ViewGroup parent = (ViewGroup) field.getParent();
            if (parent != null) {
                parent.removeView(field);
            }
            field = null;
        }
    }

    private void step(long delta) {
        elapsed += delta;
        // 先回收超过存活时间的粒子, 再补发新的
        for (int i = particles.size() - 1; i >= 0; i--) {
            if (elapsed - particles.get(i).startTime >= timeToLive) {
                particles.remove(i);
            }
        }
        pendingParticles += particlesPerMs * delta;
        while (pendingParticles >= 1f && particles.size() < maxParticles) {
            particles.add(newParticle());
            pendingParticles -= 1f;
        }
        if (particles.size() >= maxParticles) {
            pendingParticles = Math.min(pendingParticles, 1f);
        }
        for (Particle p : particles) {
            p.update(elapsed - p.startTime);
        }
        if (field != null) {
            field.invalidate();
        }
    }

    private Particle newParticle() {
        Particle p = new Particle();
        p.startTime = elapsed;
        p.scale = range(minScale, maxScale);
        p.rotation = range(minRotation, maxRotation);
        float speed = range(minSpeed, maxSpeed);
        double angle = Math.toRadians(random.nextFloat() * 360f);
        p.speedX = (float) (speed * Math.cos(angle));
        p.speedY = (float) (speed * Math.sin(angle));
        p.update(0);
        return p;
    }

    private float range(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private class Particle {
        long startTime;
        float scale;
        float rotation;
        float speedX;
        float speedY;
        float x;
        float y;
        float alpha = 1f;

        void update(long age) {
            x = emitX + speedX * age;
            y = emitY + speedY * age;
            long fadeStart = Math.max(0L, timeToLive - fadeOutDuration);
            if (fadeOutDuration > 0 && age > fadeStart && timeToLive > fadeStart) {
                float fraction = Math.min(1f, (age - fadeStart) / (float) (timeToLive - fadeStart));
                if (fadeOutInterpolator != null) {
                    fraction = fadeOutInterpolator.getInterpolation(fraction);
                }
                alpha = Math.max(0f, 1f - fraction);
            } else {
                alpha = 1f;
            }
        }
    }

    private class ParticleField extends View {
        ParticleField(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int halfWidth = drawable.getIntrinsicWidth() / 2;
            int halfHeight = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            for (Particle p : particles) {
                canvas.save();
                canvas.translate(p.x, p.y);
                canvas.rotate(p.rotation);
                canvas.scale(p.scale, p.scale);
                drawable.setAlpha((int) (255 * p.alpha));
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
