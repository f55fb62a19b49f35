/*
 * Draws a horizontal bar of a GifObject's parts, each segment as wide as its share of the
 * duration, where the scale is maxDuration or the total duration when that is longer. Removed
 * parts get their own colour, a part crossing maxDuration is split at the limit with the excess in
 * the overflow colour, white dividers separate parts, a thin marker shows minDuration while the
 * total is shorter, and a blinking cursor marks the end. A Handler redraws and toggles the cursor
 * every 300 ms while the view is attached, so setData and setMaxDuration, which store values
 * without redrawing, show up on the next tick.
 */
package com.dalvatec.record.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dalvatec.record.gif.entity.GifObject;
import com.dalvatec.record.gif.entity.GifPart;
import com.dalvatec.utils.DensityUtils;
import com.zaltatro.common.utils.LogUtils;
import com.dalvatec.utils.ResourceUtil;
import com.zaltatro.android.R;

import java.util.Iterator;

public class GifProgressView extends View {
    private Paint progressPaint;
    private Paint cursorPaint;
    private Paint dividerPaint;
    private Paint playedPaint;
    private Paint restPaint;
    private Paint overflowPaint;
    private Paint textPaint;
    private boolean detached;
    private boolean running;
    private boolean blinkOn;
    private GifObject gifObject;
    private Drawable background;
    private Rect bgRect;
    private int dividerWidth;

    /**
     * Same time unit as the parts' durations; a marker is drawn here until the parts reach it.
     */
    private int minDuration = 5000;
    private int maxDuration;
    /**
     * Bar thickness in pixels; drawing uses this rather than the view height.
     */
    private int barHeight = 20;
    private String durationText;

    public GifProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public GifProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        float textSize = 30;
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs,
                    R.styleable.DalvatecProgressView);
            // Reads the styleable by index: text size first, then bar height, falling back to 30
            // and 20 px.
            textSize = ta.getDimension(0, 30);
            barHeight = ta.getDimensionPixelSize(1, 20);
            ta.recycle();
        }
        progressPaint = new Paint();
        cursorPaint = new Paint();
        dividerPaint = new Paint();
        playedPaint = new Paint();
        restPaint = new Paint();
        overflowPaint = new Paint();
        textPaint = new Paint();
        bgRect = new Rect();

        dividerWidth = DensityUtils.dp2px(1.0F);
        background = ResourceUtil.getDrawable(getContext(), R.color.dalvatec_black_20);
        // The gradient spans only 50 dp and is clamped, so past that width segments take the end
        // colour.
        Shader mShader = new LinearGradient(0, 0, DensityUtils.dp2px(50.0F), 0,
                ResourceUtil.getColor(getContext(), R.color.dalvatec_P_LINE0),
                ResourceUtil.getColor(getContext(), R.color.dalvatec_P_LINE1),
                Shader.TileMode.CLAMP);
        progressPaint.setShader(mShader);

        cursorPaint.setColor(Color.parseColor("#CCCFEA"));
        cursorPaint.setStyle(Paint.Style.FILL);

        dividerPaint.setColor(Color.WHITE);
        dividerPaint.setStyle(Paint.Style.FILL);

        playedPaint.setColor(Color.parseColor("#C84A49"));
        playedPaint.setStyle(Paint.Style.FILL);

        restPaint.setColor(ResourceUtil.getColor(getContext(), R.color.dalvatec_CT));
        restPaint.setStyle(Paint.Style.FILL);

        overflowPaint.setColor(Color.parseColor("#FF6160"));
        overflowPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setShadowLayer(2, 2, 2, ResourceUtil
                .getColor(getContext(), R.color.dalvatec_black_10));

        // Also builds durationText from the default minimum.
        setMinDuration(minDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            // Bounds are set only on the first draw, to the width at that moment and the bar
            // height.
            if (background.getBounds().isEmpty()) {
                background.setBounds(0, 0, getWidth(), barHeight);
            }
            background.draw(canvas);
        }
        int width = getMeasuredWidth();
        int height = barHeight;
        int start = 0;
        int left = 0;
        if (gifObject != null && gifObject.getParts() != null) {
            Iterator<GifPart> iterator = gifObject.getParts().iterator();
            boolean hasNext = iterator.hasNext();
            int duration = gifObject.getDuration();
            // 是否超过最大时长
            boolean overflow = duration > maxDuration;
            // Without overflow the scale is maxDuration, so a full bar means the maximum; with max
            // 15000, width 300, parts of 3000 and 6000 ms take 60 and 120 px.
            if (!overflow) {
                duration = maxDuration;
            }
            while (hasNext) {
                GifPart part = iterator.next();
                int partDuration = part.getDuration();
                // Each segment width is truncated to whole pixels, so rounding can leave a small
                // gap at the right end.
                int right = left + (int) (partDuration * 1.0F / duration * width);
                // Removed parts are drawn whole in playedPaint, with no overflow split.
                if (part.removed) {
                    canvas.drawRect(left, 0, right, height, playedPaint);
                } else if (overflow && start + partDuration > maxDuration) {
                    // 最大时长以内的部分正常绘制，超出部分用超时颜色绘制
                    int inLimit = Math.max(maxDuration - start, 0);
                    // Example: duration 20000, max 15000, width 400, a 6000 ms part starting at
                    // 12000: inLimit 3000, 60 px in normal colour, then 60 px in overflow colour.
                    int limitX = left + (int) (inLimit * 1.0F / duration * width);
                    canvas.drawRect(left, 0, limitX, height, progressPaint);
                    right = limitX + (int) ((partDuration - inLimit) * 1.0F / duration * width);
                    canvas.drawRect(limitX, 0, right, height, overflowPaint);
                } else {
                    canvas.drawRect(left, 0, right, height, progressPaint);
                }
                hasNext = iterator.hasNext();
                if (hasNext) {
                    // The divider is drawn over the last pixels of the segment just finished, and
                    // none follows the final part.
                    canvas.drawRect(right - dividerWidth, 0, right, height, dividerPaint);
                }
                // Removed parts still count toward the running time, so they shift later parts and
                // the overflow limit.
                start += partDuration;
                left = right;
            }
        }

        if (start < minDuration) {
            // Example: min 5000, max 15000, width 300 puts the marker at x 100.
            int x = (int) ((minDuration * 1.0F / maxDuration) * width);
            canvas.drawRect(x, 0, x + dividerWidth, height, restPaint);
        }
        if (blinkOn) {
            // After the loop left is the end of the last segment, or 0 with no parts; the 8 px
            // cursor is pulled back to stay inside the width.
            left = left + 8 >= width ? width - 8 : left;
            canvas.drawRect(left, 0, left + 8, height, cursorPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // Starts the 300 ms blink loop.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // Stops the loop; the detached flag also keeps a tick being dispatched now from reposting
        // itself.
        handler.removeMessages(0);
    }

    /**
     * Message 0 redraws, flips the cursor and reposts itself after 300 ms while attached; message
     * 1 redraws and, while running, schedules a message 0 after 50 ms.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    invalidate();
                    blinkOn = !blinkOn;
                    if (!detached) {
                        sendEmptyMessageDelayed(0, 300);
                    }
                    break;
                }
                case 1: {
                    invalidate();
                    if (running) {
                        sendEmptyMessageDelayed(0, 50);
                    }
                    break;
                }
            }
            // Passing the message on keeps normal Handler dispatch to callbacks and handleMessage.
            super.dispatchMessage(msg);
        }
    };

    public void setData(GifObject gifObject) {
        this.gifObject = gifObject;
    }

    /**
     * Stored without a redraw; the next blink tick repaints with it.
     */
    public void setMaxDuration(int duration) {
        this.maxDuration = duration;
        LogUtils.debug(getClass().getSimpleName(), "setMaxDuration(" + duration + ")");
    }

    public void setMinDuration(int duration) {
        this.minDuration = duration;
        // Example: 5000 gives "5S".
        durationText = minDuration / 1000 + "S";
    }
}
