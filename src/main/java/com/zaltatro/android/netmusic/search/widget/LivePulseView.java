/*
 * Draws three rounded bars, centred vertically, whose heights drift toward random targets by a
 * fixed step on every draw. The constructor reads bar width, bar height and gap from XML
 * attributes, and measurement sizes the view to fit the bars exactly. Redraws are driven by
 * handleMessage: each message whose code matches the one taken at construction invalidates the
 * view and reposts that code 16 ms later. The colour comes from the skin unless a non-zero colour
 * has been set.
 */
package com.zaltatro.android.netmusic.search.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.audioidentify.util.CachePathUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

import java.util.Random;

public class LivePulseView extends View implements CachePathUtil.AppInfo2, Skinnable {

    /*实例对象*/
    //跳动的高度
    private int pulseHeight = DeviceUtils.dip2px(10.0f);
    //圆角
    private int cornerRadius = DeviceUtils.dip2px(1f);
    //随机高位
    private float[] offsets = new float[3];
    //目标高度
    private float[] targets = new float[3];
    //图形绘制对象
    private RectF rect = new RectF();
    //随机高位
    private final int maxRange = DeviceUtils.dip2px(11f);
    //跳动的步距
    private final float stepSize = 0.7f;
    /**
     * Lower bound for new target heights; it is set to the bar width, so a retargeted bar never
     * aims lower than it is wide.
     */
    private int minRange;
    private Paint paint;
    //跳动的宽度
    private int pulseWidth;
    private int padding;
    /**
     * Zero means follow the skin's widget colour; any other value overrides it.
     */
    private int color = 0;
    /**
     * Message code that drives the redraw loop in handleMessage.
     */
    private int channelMode;

    public LivePulseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
        channelMode = CachePathUtil.getInstance().obtainMessageWhat();
        final TypedArray arr =
                context.obtainStyledAttributes(attrs, R.styleable.LivePulseView);
        pulseWidth =
                arr.getDimensionPixelSize(R.styleable.LivePulseView_pulse_width, DeviceUtils.dip2px(2.0f));
        pulseHeight = arr.getDimensionPixelOffset(R.styleable.LivePulseView_pulse_height, DeviceUtils.dip2px(10.0f));
        padding =
                arr.getDimensionPixelSize(R.styleable.LivePulseView_pulse_padding, DeviceUtils.dip2px(2.5f));

        minRange = pulseWidth;
        arr.recycle();
    }

    public LivePulseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        // Initial heights and targets fall in [0, maxRange), because minRange is still 0 here and
        // is only set later in the constructor.
        for (int i = 0; i < offsets.length; i++) {
            Random r = new Random();
            offsets[i] = r.nextInt(maxRange);
            targets[i] = r.nextInt(maxRange);
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color == 0 ? SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET)
                : color);
        paint.setStyle(Paint.Style.FILL);
    }


    /**
     * 测量控件大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fits three bars, two gaps and 0.5 dp of slack; for example, width 6 and padding 7
        // give 18 + 14 + slack. Height is exactly pulseHeight. The parent's mode is kept, but its
        // size is ignored.
        super.onMeasure(MeasureSpec.makeMeasureSpec(pulseWidth * 3 + padding * 2 + DeviceUtils.dip2px(0.5f),
                MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(pulseHeight,
                MeasureSpec.getMode(heightMeasureSpec)));
    }

    /**
     * 画柱
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float f;
        float top;
        float x;
        for (int i = 0; i < 3; i++) {
            // Every draw advances each bar by one step, so the animation speed depends on how
            // often the view is invalidated.
            f = stepPulse(i);
            // Centres the bar vertically: with pulseHeight 30 and a bar height of 10, top is 10
            // and bottom is 20.
            top = (pulseHeight - f) / 2f;
            x = computeX(i);

            rect.set(x, top, pulseWidth + x, f + top);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (LogUtils.isDebug) {
            LogUtils.debug("zwk_list", "onDetachedFromWindow");
        }

    }

    /**
     * 移动标识
     */
    private float stepPulse(int i) {
        Random r = new Random();
        // Once a bar is within one step of its target, it picks a new target in [minRange,
        // maxRange), and the step is still applied in the same call.
        if (Math.abs(targets[i] - offsets[i]) <= stepSize) {
            targets[i] = r.nextInt(maxRange - minRange) + minRange;
        }

        // An equal target counts as downward, so the bar moves on every call and never stalls.
        if (targets[i] <= offsets[i]) {
            offsets[i] -= stepSize;
        } else {
            offsets[i] += stepSize;
        }
        return offsets[i];
    }

    /**
     * 计算柱的横坐标
     */
    private float computeX(int i) {
        // Bars go left to right with one gap between them: width 6 and padding 7 give x = 0, 13,
        // 26.
        return i * pulseWidth + i * padding;
    }

    @Override
    public void updateSkin() {
        paint.setColor(color == 0 ? SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET) : color);
        invalidate();
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the code obtained at construction is handled. Each such message redraws the view
        // and schedules the next one 16 ms later, about one frame, which keeps the loop going.
        if (msg.what == channelMode) {
            if (LogUtils.isDebug) {
                LogUtils.debug("zwk_list", "START_RUN_CHANNGE_MODE :" + channelMode);
            }
            invalidate();
            CachePathUtil.getInstance().sendEmptyMessageDelayed(channelMode, 16L);
        }
    }

    public int getColor() {
        return color;
    }

    /**
     * Passing 0 reverts to the skin colour; the paint is updated at once and the view is redrawn.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(this.color == 0 ? SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET)
                : this.color);
        invalidate();
    }
}
