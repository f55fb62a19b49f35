package com.zaltatro.ktv.android.common.widget.anim;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * 二阶贝塞尔曲线的插值：从起点经控制点 control 弯向终点，fraction 为 0~1。
 */
public class BezierEvaluator implements TypeEvaluator<Point> {

    private final Point control;

    public BezierEvaluator(Point control) {
        this.control = control;
    }

    @Override
    public Point evaluate(float fraction, Point start, Point end) {
        float t = fraction;
        float u = 1 - t;
        int x = Math.round(u * u * start.x + 2 * t * u * control.x + t * t * end.x);
        int y = Math.round(u * u * start.y + 2 * t * u * control.y + t * t * end.y);
        return new Point(x, y);
    }
}
