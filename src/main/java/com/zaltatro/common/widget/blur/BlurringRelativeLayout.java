package com.zaltatro.common.widget.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 对话框的模糊背景层（RelativeLayout）：内容之上盖一层半透明的遮罩色，颜色随 BlurDialogEvent 改变
 * （见 DialogBlurDelegate）。
 */
public class BlurringRelativeLayout extends RelativeLayout {
    private int overlayColor;

    public BlurringRelativeLayout(Context context) {
        super(context);
    }

    public BlurringRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawColor(overlayColor);
    }
}
