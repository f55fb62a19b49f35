package com.zaltatro.ktv.android.record.view;

import android.graphics.Canvas;

/**
 * 打分特效的图案绘制方：特效算好变换后由它在画布上画星星与总分
 */
public interface AffectRenderer {

    /** 在 (x, y) 画第 starIndex 种星星，alpha 为透明度 0~1 */
    void drawStar(Canvas canvas, float x, float y, float alpha, int starIndex);

    /** 画总分 */
    void drawTotalScore(Canvas canvas);
}
