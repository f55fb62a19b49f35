/*
 * A View that plays explosion effects for other views. explode snapshots the target into an
 * ARGB_4444 bitmap, builds an ExplosionAnimator from it and the target's left, top, right and
 * bottom, adds that animator to a list and starts it. onDraw asks every listed animator to draw
 * its particles, and the animators keep this view redrawing themselves. When an animation starts
 * the target is hidden with alpha 0; when it ends the animator leaves the list and the caller's
 * optional listener is notified. Bounds are taken in the target's parent coordinates and drawn on
 * this view's canvas, so particles line up with the target only when both share that coordinate
 * space.
 */
package com.zaltatro.ktv.android.match.widget.explosion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;

/**
 * 爆破类
 */
public class ExplosionField extends View {

    // 纪录自身控件下所有爆破效果
    private ArrayList<ExplosionAnimator> particles;

    // 画布对象
    private static final Canvas scratchCanvas = new Canvas();

    public ExplosionField(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initParticles();
    }

    /**
     * 初始化爆破列表
     */
    private void initParticles() {
        particles = new ArrayList<ExplosionAnimator>();
    }

    // 绘制爆破效果全过程
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each animator draws nothing until started and invalidates this view itself, so onDraw
        // repeats while any animation is running.
        for (ExplosionAnimator particle : particles) {
            particle.drawPieces(canvas);
        }
    }

    /**
     * 执行爆破动画
     */
    public void explode(final View view, AnimatorListenerAdapter animatorListenerAdapter) {
        // 获取启动爆破控件的景图
        Bitmap src = captureView(view);

        if (src == null) {
            // 虚拟机内存不足，src为空
            return;
        }

        // The bound is the target's frame within its own parent and has the same size as the
        // captured bitmap.
        Rect bound = new Rect();
        bound.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

        // 传递景图，爆破控件所在窗口的Rect对象{横坐标，纵坐标，宽，高}给动画类
        ExplosionAnimator explosionAnimator = new ExplosionAnimator(this, src, bound);
        // Added before start so the invalidate issued by start already finds it in the list.
        particles.add(explosionAnimator);

        // 添加动画执行关键帧监听
        explosionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 此处响应于一开始爆炸执行的时候
                // 执行爆炸后，消去爆炸控件
                view.animate().alpha(0f).setDuration(0).start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the finished animator stops onDraw from drawing it; this is the only
                // place the list shrinks.
                particles.remove(animation);

                if (animatorListenerAdapter != null) {
                    // The caller's listener receives null instead of the animator, so it cannot
                    // rely on its argument.
                    animatorListenerAdapter.onAnimationEnd(null);
                }
            }
        });
        explosionAnimator.start();
    }

    /**
     * 获取当前控件的景象
     *
     */
    private Bitmap captureView(View target) {
        Bitmap bitmap = null;
        try {
            // ARGB_4444 uses two bytes per pixel; an OutOfMemoryError is logged and leaves bitmap
            // null, which explode treats as nothing to do.
            bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(),
                    Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            LogUtils.error(e);
        }
        if (bitmap != null) {
            // The canvas is static and shared by all instances, so binding, drawing and unbinding
            // happen under one lock to keep two captures from drawing into each other's bitmap.
            synchronized (scratchCanvas) {
                scratchCanvas.setBitmap(bitmap);
                target.draw(scratchCanvas);
                // Unbinding drops the shared canvas's reference to the bitmap once the snapshot is
                // taken.
                scratchCanvas.setBitmap(null);
            }
        }
        return bitmap;
    }

    /**
     * 点击后爆破被点击控件的监听
     */
    private OnClickListener clickListener;

    private OnClickListener getOnClickListener() {
        // Created once and reused; each click records the click, with tracking errors swallowed,
        // then explodes the clicked view with no completion listener.
        if (clickListener == null) {
            clickListener = new OnClickListener() {

                public void onClick(View view) {
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable t) {
                    }
                    explodeView(view);
                }

                public void explodeView(View view) {
                    explode(view, null);
                }
            };
        }
        return clickListener;
    }
}
