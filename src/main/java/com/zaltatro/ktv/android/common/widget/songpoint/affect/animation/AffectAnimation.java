package com.zaltatro.ktv.android.common.widget.songpoint.affect.animation;

import android.view.animation.Transformation;

/**
 * 一个特效动画：起点 (x, y)、所在区域的宽高、开始时间与是否还在播放；
 * getTransformation 按当前时间算出这一帧的变换，返回动画是否还没结束
 */
public abstract class AffectAnimation {

    public float x;
    public float y;
    public float width;
    public float height;
    public long startTime;
    public boolean playAnimation;
    /** 直播间里的样式 */
    public boolean liveMode;

    public AffectAnimation(float x, float y, float width, float height, boolean liveMode) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.liveMode = liveMode;
    }

    public abstract boolean getTransformation(long currentTime, Transformation outTransformation);

    public abstract boolean hasAnimation();

    public abstract void destroy();
}
