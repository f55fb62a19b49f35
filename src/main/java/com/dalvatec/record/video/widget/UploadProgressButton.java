package com.dalvatec.record.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.android.R;

public class UploadProgressButton extends Button{
    private int progress, max = 100;
    private Drawable progressDrawable, backgroundDrawable;
    private Rect progressBounds;
    private String uploadText;

    public UploadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public UploadProgressButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DalvatecUploadProgressButton);

        progress = typedArray.getInteger(1, progress);
        max = typedArray.getInteger(0, max);
        progressDrawable = typedArray.getDrawable(2);
        uploadText = typedArray.getString(3);
        setText(uploadText);

        progressBounds = new Rect();

        setProgressDrawable(progressDrawable);
        setProgress(progress);
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
        updateText();
    }

    /**
     * 设置最大进度值
     *
     * @param max
     */
    public void setMax(int max) {
        this.max = max;
        updateText();
    }

    public void setUploadText(String uploadText) {
        this.uploadText = uploadText;
        if (progress <= 0)
            setText(uploadText);
        postInvalidate();
    }

    private void updateText() {
        if (progress > 0)
            setText(uploadText
                    + (Integer) (int) (progress * 1f / max * 100) + "%");

        postInvalidate();
    }

    public void setProgressDrawable(Drawable progressDrawable) {
        this.progressDrawable = progressDrawable;
        if (this.progressDrawable != null)
            this.progressDrawable.setBounds(progressBounds);
    }

    public void setBackground(Drawable background) {
        this.backgroundDrawable = background;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (backgroundDrawable != null) {
            backgroundDrawable.getBounds().set(0, 0, getWidth(), getHeight());
            backgroundDrawable.draw(canvas);
        }

        if (progressDrawable != null) {
            int progressWidth = (int) (progress * 1f / max * getWidth());
            int progressHeight = getHeight();

            progressBounds.set(0, 0, progressWidth, progressHeight);

            progressDrawable.setBounds(progressBounds);
            progressDrawable.draw(canvas);
        }

        super.onDraw(canvas);
    }
}
