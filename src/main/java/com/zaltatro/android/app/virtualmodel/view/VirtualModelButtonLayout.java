/*
 * Paints a coloured pill-shaped background with an attached arrow behind a LinearLayout's
 * children, with the arrow on the right for the start tip or on the left for the end tip.
 * setTipsType picks the variant and colour, drops the cached paints and requests a redraw. draw
 * paints the background first and then lets the layout draw its children on top.
 */
package com.zaltatro.android.app.virtualmodel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zaltatro.common.utils.DeviceUtils;
import android.widget.LinearLayout;

/**
 * 数字人提示按钮布局, 绘制圆角背景与箭头
 */
public class VirtualModelButtonLayout extends LinearLayout {

    private static final int ARROW_OFFSET = DeviceUtils.dip2px(2.0F);
    private static final int ARROW_INSET = DeviceUtils.dip2px(4.0F);

    private Paint bodyPaint;                // 背景样式
    private Paint arrowPaint;               // 提示箭头样式
    /**
     * True selects the right-hand arrow in blue; false selects the left-hand arrow in orange.
     */
    private boolean tipsType = true;        // 默认为开始提示, false时为结束提示

    public VirtualModelButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public VirtualModelButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @Override
    public void draw(Canvas canvas) {
        // The background is painted first so that super.draw renders the text and buttons over it.
        if (tipsType) {
            // 开始提示
            drawStartTips(canvas);
        } else {
            // 结束提示
            drawEndTips(canvas);
        }


        // 绘制文字 & 按钮
        super.draw(canvas);
    }

    private void initView() {
        setWillNotDraw(false);
    }

    public void setTipsType(boolean showStartTip) {
        this.tipsType = showStartTip;
        // The cached paints carry the old colour, so they are cleared here and rebuilt by the
        // ensure methods on the next draw.
        bodyPaint = null;
        arrowPaint = null;

        invalidate();
    }

    private Paint createPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The colour is read only when the paint is created, which is why the paints are recreated
        // after the type changes.
        paint.setColor(tipsType ? 0xFF00BAFF : 0xFFFF903C);
        paint.setAntiAlias(true);
        return paint;
    }

    private void ensureBodyPaint() {
        if (bodyPaint == null)
            bodyPaint = createPaint();
    }

    private void ensureArrowPaint() {
        if (arrowPaint == null) {
            arrowPaint = createPaint();
            CornerPathEffect effect = new CornerPathEffect(ARROW_OFFSET);
            arrowPaint.setPathEffect(effect);
        }
    }

    private void drawStartTips(Canvas canvas) {

        ensureArrowPaint();
        ensureBodyPaint();

        // 绘制圆角矩形
        RectF rectF = new RectF(0, 0, (canvas.getWidth() / 2 + canvas.getHeight() / 2 + ARROW_OFFSET), canvas.getHeight());
        canvas.drawRoundRect(rectF, canvas.getHeight() / 2, canvas.getHeight() / 2, bodyPaint);

        // 绘制右侧箭头
        Path path = new Path();
        path.moveTo(canvas.getWidth(), 0); // 箭头右上
        path.lineTo((canvas.getWidth() / 2), 0); // 箭头内缘左上
        path.lineTo((canvas.getWidth() / 2), canvas.getHeight());
        // The bottom-right vertex is pulled in by ARROW_INSET, which slants the arrow's right
        // edge.
        path.lineTo((canvas.getWidth() - ARROW_INSET), canvas.getHeight());
        path.close();
        canvas.drawPath(path, arrowPaint);
    }

    private void drawEndTips(Canvas canvas) {

        ensureArrowPaint();
        ensureBodyPaint();

        // 绘制圆角矩形
        RectF rectF = new RectF((canvas.getWidth() / 2) - ARROW_OFFSET - canvas.getHeight() / 2, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, canvas.getHeight() / 2, canvas.getHeight() / 2, bodyPaint);

        // 绘制左侧箭头
        Path path = new Path();
        // The top-left vertex is inset while the bottom-left vertex sits at 0, which slants the
        // arrow's left edge.
        path.moveTo(ARROW_INSET, 0); // 箭头左上
        path.lineTo((canvas.getWidth()) / 2, 0); // 箭头内缘右上
        path.lineTo((canvas.getWidth()) / 2, canvas.getHeight());
        path.lineTo(0, canvas.getHeight());
        path.close();
        canvas.drawPath(path, arrowPaint);
    }
}
