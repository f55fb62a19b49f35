package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 播放条封面外的圆环：开启圆环时画一圈底色，开启进度时圆环用播放条进度色
 */
public class KGMiniPlayingBarPlayBtnProgressBg extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean enableProgress;
    private boolean enableCircle;

    public KGMiniPlayingBarPlayBtnProgressBg(Context context) {
        this(context, null);
    }

    public KGMiniPlayingBarPlayBtnProgressBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
    }

    public void setEnableProgress(boolean enable) {
        enableProgress = enable;
        invalidate();
    }

    public void setEnableCircle(boolean enable) {
        enableCircle = enable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!enableCircle) {
            return;
        }
        paint.setColor(SkinManager2.getInstance().getColor(enableProgress ? SkinColorType.PLAYINGBAR_PROGRESS : SkinColorType.LINE));
        float r = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
