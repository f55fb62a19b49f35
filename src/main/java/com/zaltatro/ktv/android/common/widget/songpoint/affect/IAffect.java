package com.zaltatro.ktv.android.common.widget.songpoint.affect;

import android.graphics.Canvas;
import android.view.animation.Animation;

import com.zaltatro.ktv.android.record.view.AffectRenderer;

/**
 * 打分界面上的一种特效（星星飞出、总分跳动）：按命中点加动画，每帧由绘制方驱动播放
 */
public interface IAffect {

    boolean hasCurrentAnimation();

    /** 在 (x, y) 处加一个动画 */
    void addAnimation(float x, float y, boolean liveMode);

    /** 绘制区域的宽高 */
    void initAnimation(float width, float height);

    /** 画当前时刻的一帧，图案由 affectRenderer 画出 */
    void playAnimation(Canvas canvas, long currentTime, AffectRenderer affectRenderer);

    void clearAnimation();

    void addAnimationListener(Animation.AnimationListener listener);

    void release();
}
