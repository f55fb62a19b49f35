/*
 * A ValueAnimator that runs from 0 to 1 over 1100 ms and turns a snapshot of a view into a grid of
 * Particle circles, each colored from one bitmap pixel. The host view drives it: while the
 * animator is started, every drawPieces call advances each particle with the current animated
 * value, draws it, and invalidates the host so the next frame calls drawPieces again. Before
 * start, or when no bitmap was given, nothing is drawn.
 */
package com.zaltatro.ktv.android.match.widget.explosion;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import java.util.Random;

/**
 * 爆破动画类
 * 
 */
public class ExplosionAnimator extends ValueAnimator {

    // 爆破碎片
    private Particle[][] pieces;

    private Path path;

    private Paint paint = new Paint();
    /**
     * 宿主View
     */
    private View view;
    private Random random;
    private Matrix matrix;

    /** 创建爆炸动画内部对象 */
    public ExplosionAnimator(View view, Bitmap bitmap, Rect bound) {
        this.view = view;// 设置动画宿主控件[父布局]
        setFloatValues(0f, 1f);// 设置开始值结束值，作为动画过程中的进度百分比
        setDuration(1100);// 设置动画持续时间
        path = new Path();

        random = new Random();
        matrix = new Matrix();

        // With a null bitmap, pieces stays null and drawPieces returns without drawing.
        if (bitmap != null) {
            // 创建碎片矩阵，传入位图内容和位图呈现区域
            pieces = createPieces(bitmap, bound);
        }

    }

    /**
     * 分割位图
     * 
     * @param bitmap
     *            爆破控件的景象 ,注意此处不是父布局宽，而是爆破控件自身宽
     * @param bound
     *            爆破控件在父布局中的Rect对象{左，上，右，下}
     * @return 返回一个分割后片段组成的二维数组
     */
    private Particle[][] createPieces(Bitmap bitmap, Rect bound) {
        Particle[][] pieces;

        // 获取爆炸区域宽高
        int w, h;
        w = bound.width();
        h = bound.height();

        // 通过爆炸区域尺寸，计算分割块的行列数
        int cols = w / Particle.SIZE;
        int rows = h / Particle.SIZE;
        // Bounds smaller than one SIZE cell give an empty grid, which also keeps the stepX and
        // stepY divisions below from dividing by zero.
        if (cols <= 0 || rows <= 0) {
            return new Particle[0][0];
        }

        // 通过位图宽高，计算每个分割块在位图中的步长
        int stepX = bitmap.getWidth() / cols;
        int stepY = bitmap.getHeight() / rows;

        int color;
        pieces = new Particle[rows][cols];

        Point point;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // 获取该片段左上角点颜色作为背景
                color = bitmap.getPixel(j * stepX, i * stepY);
                // 该分块在爆炸区域里的分块索引
                point = new Point(j, i);
                // 根据爆炸区域Rect和片段的分块索引创建碎片
                pieces[i][j] = Particle.create(color, bound, point);
            }
        }

        return pieces;
    }

    /**
     * 开始绘制Pieces碎片
     * 
     * @param canvas
     */
    public void drawPieces(Canvas canvas) {
        if (!isStarted())// 动画未开始时不绘制
            return;

        if (pieces == null)
            return;

        for (Particle[] piece : pieces) {
            int length = piece.length;
            for (int i = 0; i < length; i++) {
                // Positions accumulate: each call adds a displacement scaled by the current
                // fraction to the previous position, so the distance travelled depends on how many
                // frames are drawn as well as on the fraction.
                piece[i].update((Float) getAnimatedValue());
                paint.setColor(piece[i].color);
                drawPiece(canvas, piece[i]);
            }
        }
        // Invalidating from inside the draw schedules another onDraw, which keeps the particles
        // moving while the animator runs; once isStarted is false this line is no longer reached.
        view.invalidate();// 每次片段位移完成后重绘父布局
    }

    /**
     * 开始绘制具体某一片段
     * 
     * @param canvas
     * @param piece
     */
    private void drawPiece(Canvas canvas,  Particle piece) {
        canvas.drawCircle(piece.x, piece.y, piece.radius, paint);
    }

    @Override
    public void start() {
        super.start();
        // The first invalidate gets the host's onDraw called, which starts the drawPieces loop.
        view.invalidate();
    }
}
