package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间等级进度条：每个等级一段，段宽为屏宽的 1/3（与等级列表的条目同宽），段中间是该等级的标记点。
 * 第 i 个等级从上一等级的升级经验（getValue）起算，当前经验达到的等级标记点和进度用满色，
 * 当前等级内按经验比例画出部分进度。
 */
public class KRoomLevelView extends View {

    /** 进度条上的一个点：达到下一个点需要的经验值 */
    public interface ValueItem {
        long getValue();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ValueItem> points = new ArrayList<ValueItem>();
    private long currentValue;
    private int progressLineWidth;
    private int lineHeight;
    private int markerSize;
    private int colorProgressEmpty = 0x33FFFFFF;
    private int colorProgressFull = Color.parseColor("#FFB400");
    private Drawable markerActive;

    public KRoomLevelView(Context context) {
        this(context, null);
    }

    public KRoomLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressLineWidth = CommonUtils.getScreenWidth(context) / 3;
        lineHeight = CommonUtils.dpToPx(context, 3);
        markerSize = CommonUtils.dpToPx(context, 10);
    }

    public void setCurrentValue(long value) {
        currentValue = value;
        invalidate();
    }

    public void setPointInfoList(List<? extends ValueItem> list) {
        points.clear();
        if (list != null) {
            points.addAll(list);
        }
        requestLayout();
        invalidate();
    }

    public void setColorProgressFull(int color) {
        colorProgressFull = color;
        invalidate();
    }

    public void setMarkerActive(int drawableRes) {
        markerActive = getResources().getDrawable(drawableRes);
        invalidate();
    }

    /** 一个等级所占的宽度 */
    public int getProgressLineWidth() {
        return progressLineWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.max(points.size(), 1) * progressLineWidth;
        setMeasuredDimension(width, resolveSize(markerSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int count = points.size();
        long start = 0;
        for (int i = 0; i < count; i++) {
            long end = points.get(i).getValue();
            float left = i * progressLineWidth;
            float markerX = left + progressLineWidth / 2f;
            float fraction;
            if (currentValue >= end) {
                fraction = 1f;
            } else if (currentValue <= start || end <= start) {
                fraction = 0f;
            } else {
                fraction = (float) (currentValue - start) / (end - start);
            }
            boolean reached = currentValue >= start;
            paint.setColor(colorProgressEmpty);
            canvas.drawRect(left, centerY - lineHeight / 2f, left + progressLineWidth, centerY + lineHeight / 2f, paint);
            if (reached) {
                paint.setColor(colorProgressFull);
                // The level itself is reached at its marker; the rest of the segment fills toward the next one.
                float fillEnd = markerX + (progressLineWidth / 2f) * fraction;
                if (i > 0) {
                    canvas.drawRect(left, centerY - lineHeight / 2f, fillEnd, centerY + lineHeight / 2f, paint);
                } else {
                    canvas.drawRect(markerX, centerY - lineHeight / 2f, fillEnd, centerY + lineHeight / 2f, paint);
                }
            }
            int half = markerSize / 2;
            if (reached && markerActive != null) {
                markerActive.setBounds((int) markerX - half, (int) centerY - half, (int) markerX + half, (int) centerY + half);
                markerActive.draw(canvas);
            } else {
                paint.setColor(reached ? colorProgressFull : colorProgressEmpty);
                canvas.drawCircle(markerX, centerY, half, paint);
            }
            start = end;
        }
    }
}
