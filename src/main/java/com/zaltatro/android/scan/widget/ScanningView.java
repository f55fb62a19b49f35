package com.zaltatro.android.scan.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;

import java.lang.ref.WeakReference;

/**
 * @Description: 扫描进行视图, 提供音符动画及扫描电磁波动画
 */

public class ScanningView extends RelativeLayout {
    private ImageView   swipeView; //扫描电磁波视图
    private ImageView   musicAnimView; //音符视图
    private ScanAnimListener scanAnimListener;

    private LayoutInflater inflater;

    private ValueAnimator rotateAnimator;
    private AnimationDrawable musicAnimDrawable;

    private static AnimationDrawable sharedAnimDrawable;
    private static Animation         sharedAnimation;

    private final long animDuration = 4000; // 音符动画时间固定4s
    private long startTime = 0;     // 音符动画开始时间
    private boolean finished = false;

    public ScanningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.scanning_view_anim_layout, this, true);
        musicAnimView = (ImageView) findViewById(R.id.scanning_music_anim_view);
        swipeView = (ImageView) findViewById(R.id.scanning_swipe_view);
    }

    public static void preload(Context context) {
    }

    public static void clearSharedAnims() {
        sharedAnimDrawable = null;
        sharedAnimation = null;
    }

    @SuppressLint("NewApi")
    public void setupAnimator() {
        // API 14 及以上才创建扫描旋转动画和音符动画
        if (Build.VERSION.SDK_INT >= 14) {
            rotateAnimator = ValueAnimator.ofFloat(0, 360);
            if (rotateAnimator != null) {
                rotateAnimator.setDuration(1000);
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setStartDelay(0);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.addUpdateListener(new RotationUpdateListener(this));
            }

            if (musicAnimDrawable == null) {
                musicAnimDrawable = (AnimationDrawable) musicAnimView.getBackground();
            }
        }
    }

    /**
     * 设置扫描动画结束监听
     * @param listener listener
     */
    public void setScanningAnimListener(ScanAnimListener listener) {
        this.scanAnimListener = listener;
    }


    /**
     * 开启动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void startScanning() {
        startTime = System.currentTimeMillis();
        if (rotateAnimator != null) {
            swipeView.setVisibility(VISIBLE);
            rotateAnimator.start();
        } else {
            swipeView.setVisibility(GONE);
        }

        if (musicAnimDrawable != null) {
            musicAnimDrawable.start();
        }
    }

    /**
     * 停止动画
     */
    @SuppressLint("NewApi")
    public void stopScanning() {
        swipeView.setVisibility(GONE);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (musicAnimDrawable != null) {
            musicAnimDrawable.stop();
        }

        // 扫描结束后隐藏音符视图
        musicAnimView.setVisibility(GONE);
        finished = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanAnimListener != null) {
                    scanAnimListener.onScanAnimEnd();
                }
            }
        }, 200);// 延时200ms通知动画结束
    }

    public boolean isScanFinished() {
        return finished;
    }

    /**
     * 获取动画延迟时间
     * @return delayTime
     */
    public int getAnimDelayTime() {
        return (int) (animDuration - (System.currentTimeMillis() - startTime) / 1000 - 1200L);
    }

    /**
     * 扫描动画Listener
     */
    public interface ScanAnimListener {
        void onScanAnimEnd();
    }


    /**
     * 随动画进度旋转扫描电磁波视图
     */
    static class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final WeakReference<ScanningView> viewRef;

        RotationUpdateListener(ScanningView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            ScanningView view = viewRef.get();
            if (view != null && view.swipeView != null) {
                view.swipeView.setRotation((Float) animator.getAnimatedValue());
            }
        }
    }
}
