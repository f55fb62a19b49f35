/*
 * Sizes a rounded image view to a video's aspect ratio inside a container, and applies the same
 * sizing to produce a scaled Bitmap. resize stores its inputs, computes mViewWidth and mViewHeight
 * with one of four fit modes and requests a layout. onMeasure then replaces the measured size with
 * that result while mFixSize is true. resizeBitmap repeats the same mode arithmetic on local
 * variables and scales a given bitmap to the computed size, so a change to one switch needs the
 * same change in the other to keep view and bitmap sizes matching.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zaltatro.common.widget.roundedimageview.RoundedImageView;

/**
 * 根据视频宽高来进行Bitmap缩放展示
 */
public class SVResizeImageView extends RoundedImageView {
    public SVResizeImageView(Context context) {
        super(context);
    }

    public SVResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVResizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Last inputs passed to resize; a repeated call with identical arguments returns early, before
     * recomputing or requesting layout.
     */
    private int mFitMode;
    private int mContainerWidth;
    private int mContainerHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Computed display size. It stays zero until a resize with fit mode 1 to 4 runs, and while
     * either value is zero onMeasure keeps the size chosen by the superclass.
     */
    private int mViewWidth;
    private int mViewHeight;

    /**
     * An unknown fitMode still records the inputs and requests layout, but leaves the previous
     * view size in place.
     */
    public void resize(int fitMode, int containerWidth, int containerHeight, int videoWidth, int videoHeight) {
        if (fitMode == mFitMode && mContainerWidth == containerWidth && mContainerHeight == containerHeight
                && mVideoWidth == videoWidth && mVideoHeight == videoHeight) {
            return;
        }

        mFitMode = fitMode;
        mContainerWidth = containerWidth;
        mContainerHeight = containerHeight;
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;

        // Both ratios are width over height, so a larger ratio means a wider shape. A zero height
        // yields an infinite or NaN float, which the int casts below turn into Integer.MAX_VALUE
        // or 0.
        float containerRatio = (float) containerWidth / (float) containerHeight;
        float videoRatio = (float) videoWidth / (float) videoHeight;
        switch (mFitMode) {
            // Mode 1 fits the whole video inside the container. With a 1080x1920 container (ratio
            // 0.5625) and a 1920x1080 video (ratio about 1.778), the video is wider, so width is
            // 1080 and height is 1080 / 1.778 = 607.
            case 1:
                if (videoRatio > containerRatio) {
                    mViewWidth = containerWidth;
                    mViewHeight = (int) ((float) mViewWidth / videoRatio);
                } else {
                    mViewHeight = containerHeight;
                    mViewWidth = (int) ((float) mViewHeight * videoRatio);
                }
                break;

            // Mode 2 fills the container and lets one side overflow. For the same 1080x1920
            // container and 1920x1080 video, height becomes 1920 and width becomes 1920 * 1.778 =
            // 3413.
            case 2:
                if (videoRatio > containerRatio) {
                    mViewHeight = containerHeight;
                    mViewWidth = (int) ((float) mViewHeight * videoRatio);
                } else {
                    mViewWidth = containerWidth;
                    mViewHeight = (int) ((float) mViewWidth / videoRatio);
                }
                break;

            // Mode 3 always matches the container width and derives the height from the ratio,
            // whether or not that height exceeds the container height.
            case 3:
                mViewWidth = containerWidth;
                mViewHeight = (int) ((float) mViewWidth / videoRatio);
                break;
            // Mode 4 starts like mode 1 but switches to filling when the leftover gap would be
            // under a fifth of the container. A 1080x1920 container with a 1080x1620 video (ratio
            // 0.667) first gives 1080x1620; the 300 px gap is below 384, so the size becomes
            // 1280x1920.
            case 4:
                if (videoRatio > containerRatio) {
                    mViewWidth = containerWidth;
                    mViewHeight = (int) ((float) mViewWidth / videoRatio);
                    if (containerHeight - mViewHeight < (float) containerHeight / 5) {
                        mViewHeight = containerHeight;
                        mViewWidth = (int) ((float) mViewHeight * videoRatio);
                    }
                } else {
                    mViewHeight = containerHeight;
                    mViewWidth = (int) ((float) mViewHeight * videoRatio);
                    if (containerWidth - mViewWidth < (float) containerWidth / 5) {
                        mViewWidth = containerWidth;
                        mViewHeight = (int) ((float) mViewWidth / videoRatio);
                    }
                }
                break;
            default:
                break;
        }
        // The new size only takes effect through onMeasure, so a layout pass has to be requested.
        requestLayout();
    }

    /**
     * Shared by every caller; it clears no paint flags and adds anti-aliasing and bitmap
     * filtering.
     */
    private static PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Static counterpart of resize that returns originBitmap scaled to the computed size.
     * originBitmap is recycled unless it is itself returned, so callers must not use it afterwards.
     */
    public static Bitmap resizeBitmap(Bitmap originBitmap, int fitMode, int containerWidth, int containerHeight, int videoWidth, int videoHeight) {
        // Same mode arithmetic as resize; for an unknown mode both sizes stay 0.
        int viewHeight = 0;
        int viewWidth = 0;
        float containerRatio = (float) containerWidth / (float) containerHeight;
        float videoRatio = (float) videoWidth / (float) videoHeight;
        switch (fitMode) {
            case 1:
                if (videoRatio > containerRatio) {
                    viewWidth = containerWidth;
                    viewHeight = (int) ((float) viewWidth / videoRatio);
                } else {
                    viewHeight = containerHeight;
                    viewWidth = (int) ((float) viewHeight * videoRatio);
                }
                break;

            case 2:
                if (videoRatio > containerRatio) {
                    viewHeight = containerHeight;
                    viewWidth = (int) ((float) viewHeight * videoRatio);
                } else {
                    viewWidth = containerWidth;
                    viewHeight = (int) ((float) viewWidth / videoRatio);
                }
                break;

            case 3:
                viewWidth = containerWidth;
                viewHeight = (int) ((float) viewWidth / videoRatio);
                break;
            case 4:
                if (videoRatio > containerRatio) {
                    viewWidth = containerWidth;
                    viewHeight = (int) ((float) viewWidth / videoRatio);
                    if (containerHeight - viewHeight < (float) containerHeight / 5) {
                        viewHeight = containerHeight;
                        viewWidth = (int) ((float) viewHeight * videoRatio);
                    }
                } else {
                    viewHeight = containerHeight;
                    viewWidth = (int) ((float) viewHeight * videoRatio);
                    if (containerWidth - viewWidth < (float) containerWidth / 5) {
                        viewWidth = containerWidth;
                        viewHeight = (int) ((float) viewWidth / videoRatio);
                    }
                }
                break;
            default:
                break;
        }

        final Canvas sharedCanvas = new Canvas();
        Paint paint = new Paint();

        int bitmapWidth = originBitmap.getWidth();
        int bitmapHeight = originBitmap.getHeight();
        // 缩放bitmap
        Matrix matrix = new Matrix();
        // The scale factors map the bitmap onto the computed size. A 540x960 bitmap with a
        // 1080x607 target scales x by 2.0 and y by about 0.632.
        matrix.postScale((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight);

        // The final true argument requests filtered scaling.
        Bitmap outputBitmap = Bitmap.createBitmap(originBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        sharedCanvas.drawBitmap(outputBitmap, new Rect(0, 0, viewWidth, viewHeight),
                new RectF(0, 0, containerWidth, containerHeight), paint);
        sharedCanvas.setBitmap(outputBitmap);
        sharedCanvas.setDrawFilter(paintFlagsDrawFilter);

        // createBitmap can hand back the source object itself, and recycling it then would
        // invalidate the returned bitmap, which is why the identity check comes first.
        if (outputBitmap != originBitmap && !originBitmap.isRecycled()) {
            originBitmap.recycle();
        }
        return outputBitmap;
    }

    /**
     * Defaults to true, so onMeasure applies the computed size until a caller turns it off.
     */
    private boolean mFixSize = true;

    public void setFixSize(boolean fixSize) {
        mFixSize = fixSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // super.onMeasure runs first so a measured size is always set. The computed size then
        // overrides it and ignores the measure specs, so mode 2 can report a size larger than the
        // container.
        if (mFixSize && mViewWidth != 0 && mViewHeight != 0) {
            setMeasuredDimension(mViewWidth, mViewHeight);
        }
    }
}
