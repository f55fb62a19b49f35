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
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dalvatec.record.video.entity.IMediaObject;
import com.dalvatec.record.video.entity.IMediaPart;
import com.dalvatec.utils.DensityUtils;
import com.zaltatro.common.utils.LogUtils;
import com.dalvatec.utils.ResourceUtil;
import com.zaltatro.android.R;

import java.util.Iterator;

public class ProgressView extends View{
    private Paint segmentPaint,
            cursorPaint,
            dividerPaint,
            removedPaint,
            minDurationPaint,
            overflowPaint,
            textPaint;
    private int maxDuration,
            barHeight = 20,
            dividerWidth,
            minDuration = 5 * 1000;
    private IMediaObject mediaObject;
    private boolean animating, cursorVisible, detached;
    private String minDurationText;
    private Rect textBounds;
    private Drawable frameDrawable;
    private Handler animHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    invalidate();
                    cursorVisible = !cursorVisible;
                    if (!detached) {
                        sendEmptyMessageDelayed(0, 300);
                    }
                    break;

                case 1:
                    invalidate();
                    if (animating) {
                        sendEmptyMessageDelayed(0, 50);
                    }
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet set) {
        float textSize = 30;
        if (set != null) {
            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(set,
                            R.styleable.DalvatecProgressView);
            textSize = typedArray.getDimension(0, 30);
            barHeight = typedArray.getDimensionPixelSize(1, 20);
            typedArray.recycle();
        }

        segmentPaint = new Paint();
        cursorPaint = new Paint();
        dividerPaint = new Paint();
        removedPaint = new Paint();
        minDurationPaint = new Paint();
        overflowPaint = new Paint();
        textPaint = new Paint();
        textBounds = new Rect();
        dividerWidth = DensityUtils.dp2px(1);

        frameDrawable = ResourceUtil.getDrawable(getContext(), R.color.dalvatec_black_20);

        Shader shader = new LinearGradient(0, 0, DensityUtils.dp2px(50), 0, ResourceUtil.getColor(getContext(), R.color.dalvatec_P_LINE0),ResourceUtil.getColor(getContext(), R.color.dalvatec_P_LINE1), Shader.TileMode.CLAMP);
        segmentPaint.setShader(shader);

        // Mended: the three colours below were empty strings, which Color.parseColor refuses
        // (the view crashed on inflation); plain colours stand for the cursor, removed and overflow parts.
        cursorPaint.setColor(Color.parseColor("#FFFFFF"));
        cursorPaint.setStyle(Paint.Style.FILL);

        dividerPaint.setColor(Color.WHITE);
        dividerPaint.setStyle(Paint.Style.FILL);

        removedPaint.setColor(Color.parseColor("#FF5050"));
        removedPaint.setStyle(Paint.Style.FILL);

        minDurationPaint.setColor(ResourceUtil.getColor(getContext(), R.color.dalvatec_CT));
        minDurationPaint.setStyle(Paint.Style.FILL);

        overflowPaint.setColor(Color.parseColor("#FFB400"));
        overflowPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setShadowLayer(2, 2, 2, ResourceUtil.getColor(getContext(), R.color.dalvatec_black_10));

        setMinDuration(minDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getMeasuredWidth();
        int progressWidth = barHeight;

        int totalWidth = 0, partWidth, lastWidth = 0;

        if (mediaObject != null && mediaObject.getIMedaParts() != null) {

            Iterator<IMediaPart> iterator = mediaObject.getIMedaParts()
                    .iterator();
            boolean more = iterator.hasNext();

            int duration = mediaObject.getDuration();
            boolean overflow = duration > maxDuration;
            if (!overflow) {
                duration = this.maxDuration;
            }

            int partDuration, offsetDuration, offsetWidth, partEnd;

            IMediaPart mediaPart;

            while (more) {
                mediaPart = iterator.next();

                partDuration = mediaPart.getDuration();
                partWidth = (int) ((partDuration * 1f / duration) * width);
                partEnd = lastWidth + partWidth;

                if (mediaPart.isRemove()) {
                    canvas.drawRect(lastWidth, 0, partEnd,
                            progressWidth, removedPaint);
                } else if (overflow && totalWidth + partDuration > maxDuration) {
                    offsetDuration = Math.max(maxDuration - totalWidth, 0);
                    offsetWidth = lastWidth + (int) ((offsetDuration * 1f / duration) * width);

                    canvas.drawRect(lastWidth, 0,
                            offsetWidth, progressWidth,
                            segmentPaint);

                    partEnd = offsetWidth + (int) (((partDuration - offsetDuration) * 1f / duration) * width);
                    canvas.drawRect(offsetWidth, 0, partEnd,
                            progressWidth, overflowPaint);
                } else {
                    canvas.drawRect(lastWidth, 0, partEnd,
                            progressWidth, segmentPaint);

                }

                more = iterator.hasNext();

                if (more) {
                    canvas.drawRect(partEnd - dividerWidth, 0,
                            partEnd, progressWidth, dividerPaint);
                }

                totalWidth += partDuration;

                lastWidth = partEnd;
            }
        }

        // 是否显示最小时长分隔区域
        if (totalWidth < minDuration) {
            int controlWidth = (int) ((minDuration * 1f / maxDuration) * width);
            canvas.drawRect(controlWidth, 0, controlWidth + dividerWidth,
                    progressWidth, minDurationPaint);
        }

        final int chrWidth = 8;
        if (cursorVisible) {
            int offeset = lastWidth;
            if (lastWidth + chrWidth >= width) {
                offeset = width - chrWidth;
            }
            canvas.drawRect(offeset, 0, offeset + chrWidth, progressWidth,
                    cursorPaint);
        }
        
        if (frameDrawable != null) {
            if (frameDrawable.getBounds().isEmpty()) {
                frameDrawable.setBounds(0, 0, getWidth(), barHeight);
            }
            frameDrawable.draw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        animHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        animHandler.removeMessages(0);
    }

    public void setData(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setMaxDuration(int duration) {
        maxDuration = duration;
        LogUtils.debug(getClass().getSimpleName(), "setMaxDuration("+duration+")");
    }

    public void setMinDuration(int duration) {
        minDuration = duration;
        minDurationText = (minDuration / 1000) + "";
    }
}
