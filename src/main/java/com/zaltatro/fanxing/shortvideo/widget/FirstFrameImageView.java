package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The cover a short video shows until its first frame renders, sized like the video will be in
 * its container.
 */
public class FirstFrameImageView extends ImageView {

    /** The frame fills the container and is cropped; any other mode fits it inside. */
    public static final int MODE_CROP = 4;

    public FirstFrameImageView(Context context) {
        super(context);
    }

    public FirstFrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstFrameImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateFrameSize(int mode, int containerWidth, int containerHeight, int frameWidth, int frameHeight) {
        if (containerWidth <= 0 || containerHeight <= 0 || frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        float scaleW = (float) containerWidth / frameWidth;
        float scaleH = (float) containerHeight / frameHeight;
        float scale = mode == MODE_CROP ? Math.max(scaleW, scaleH) : Math.min(scaleW, scaleH);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        lp.width = Math.round(frameWidth * scale);
        lp.height = Math.round(frameHeight * scale);
        setScaleType(ScaleType.CENTER_CROP);
        setLayoutParams(lp);
    }
}
