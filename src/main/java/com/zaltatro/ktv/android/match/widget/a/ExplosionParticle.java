package com.zaltatro.ktv.android.match.widget.a;

/**
 * 粒子/波纹的一次动画参数：起止位置、缩放、透明度、半径与开始时间，由 View 在 onDraw 中按进度插值
 */
public class ExplosionParticle {
    public float centerX;
    public float centerY;
    public float endX;
    public float endY;
    public float startScale;
    public int startAlpha;
    public int endAlpha;
    public float startRadius;
    public float endRadius;
    public long startTime;
}
