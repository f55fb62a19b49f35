package com.zaltatro.common.widget.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 对话框的模糊背景层：画一层半透明的遮罩色，颜色随 BlurDialogEvent 改变（见 DialogBlurDelegate）。
 */
public class BlurringView extends View {
    private int overlayColor;
    private View blurredView;

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    /** 遮罩下面的页面：先画它的内容，再盖遮罩色（同一窗口里的页面不画，免得画到自己）。 */
    public void setBlurredView(View view) {
        blurredView = view;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null && blurredView.getRootView() != getRootView()) {
            blurredView.draw(canvas);
        }
        canvas.drawColor(overlayColor);
    }
}
