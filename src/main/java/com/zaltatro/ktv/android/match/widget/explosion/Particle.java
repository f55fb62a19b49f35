/*
 * One circular fragment of an explosion. create places it at its grid cell inside the bounds, SIZE
 * pixels per cell, with the sampled color and radius SIZE. update then moves it by random amounts
 * scaled by the animation fraction: sideways either way, downward only, and shrinking its radius.
 */
package com.zaltatro.ktv.android.match.widget.explosion;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Random;

/**
 * 爆破碎片
 */
public class Particle {

    /** 爆炸片段位置 */
    float x;
    float y;
    /** 爆炸片段透明 */
    float alpha;
    /** 爆炸片段半径 */
    float radius;
    /** 爆炸片段颜色 */
    int color;

    /** 屏幕密度 */
    public static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /** 片段的大小:尺寸大小为2dp */
    public static final int SIZE = Math.round(DENSITY * 2.0F);

    /** 爆炸控件的Rect对象{左，上，右，下} */
    Rect bounds;

    /** 创建一个随机数对象，控制炸裂后每个像素块最终移动方向 */
    static Random RANDOM = new Random();

    /**
     * @param color
     *            颜色
     * @param bounds
     *            爆破控件的绘制区域
     * @param point
     *            所绘制图形在爆破控件的分块索引
     */
    public static Particle create(int color, Rect bounds, Point point) {
        int row = point.y;
        int col = point.x;
        Particle particle = new Particle();
        particle.bounds = bounds;
        particle.color = color;
        particle.alpha = 1;
        particle.radius = SIZE;
        // Example: with SIZE 4, bounds starting at (100, 50) and cell column 3, row 2, the
        // particle starts at (112, 58).
        particle.x = bounds.left + SIZE * col;
        particle.y = bounds.top + SIZE * row;
        return particle;
    }

    /**
     * @param factor
     *            绘制动画进度百分百
     */
    public void update(float factor) {
        // nextFloat minus 0.5 centers the horizontal step on zero so particles spread both ways,
        // while the vertical step is never negative, so they only fall.
        x += RANDOM.nextInt(bounds.width()) * factor * (RANDOM.nextFloat() - 0.5f);
        y += RANDOM.nextInt(bounds.height() / 2) * factor;
        // nextInt(2) is 0 or 1, so each call shrinks the radius by either nothing or the current
        // fraction.
        radius -= RANDOM.nextInt(2) * factor;
        //这里面的alpha没有被用到,因为paint的setAlpha并没有实际应用
        alpha = (RANDOM.nextFloat()+1) *(1 - factor);
    }
}
