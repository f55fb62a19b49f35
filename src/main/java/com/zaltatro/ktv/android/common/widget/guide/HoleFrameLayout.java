/*
 * Draws a translucent overlay with shaped holes cut over given views, and decides which touches
 * fall through it. setHoleViews turns each view's screen bounds and its Hole settings into draw
 * commands. onDraw fills an offscreen bitmap with the background color, erases every shape with a
 * clearing paint, and copies the bitmap onto the view. The bitmap is made by initCanvas and
 * released when the view leaves the window. dispatchTouchEvent declines touches that land on
 * pass-through views, so they reach what lies beneath.
 */
package com.zaltatro.ktv.android.common.widget.guide;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

public class HoleFrameLayout extends FrameLayout {
    /**
     * Offscreen buffer that the overlay is painted into on each draw; null until initCanvas runs,
     * and again after detach.
     */
    private Bitmap mEraserBitmap;
    private Canvas mEraserCanvas;
    private Paint mEraserPaint;
    /**
     * Pixels per dp, used to turn every Hole size and offset into pixels.
     */
    private float mDensity;
    /**
     * Overlay fill color; the default is black with alpha 0xcc out of 0xff, so the content shows
     * through dimmed.
     */
    private int backgroundColor = 0xcc000000;

    public HoleFrameLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public HoleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HoleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HoleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mDensity = dm.density;
        // FrameLayout skips onDraw by default, so drawing is switched on here.
        setWillNotDraw(false);

        Paint paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        // The CLEAR mode makes every shape drawn with this paint set its pixels transparent, which
        // is what cuts the holes; the paint color has no effect.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mEraserPaint = paint;
    }

    /**
     * Creates the bitmap only once, and later calls keep the existing one. With no size given, the
     * display size is used, including system bars from API 17. If no window manager is found, the
     * size stays 0 by 0, which Bitmap.createBitmap rejects.
     */
    public void initCanvas(Point size) {
        if (mEraserCanvas == null) {
            if (size == null) {
                size = new Point();
                WindowManager manager = (WindowManager) getContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                if (manager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        manager.getDefaultDisplay().getRealSize(size);
                    } else {
                        manager.getDefaultDisplay().getSize(size);
                    }
                }
            }
            mEraserBitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
            mEraserCanvas = new Canvas(mEraserBitmap);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mEraserCanvas != null && mEraserBitmap != null) {
            mEraserBitmap.eraseColor(0x00000000);
            mEraserCanvas.drawColor(backgroundColor);
            if (mDrawObjs != null) {
                for (DrawObj obj : mDrawObjs) {
                    obj.onDraw(mEraserCanvas);
                }
            }
            canvas.drawBitmap(mEraserBitmap, 0, 0, null);
        }
    }

    private List<DrawObj> mDrawObjs;
    private View[] mHoleViews;
    private Hole[] mHoles;
    private View[] mClickPassThroughHoleViews;

    /**
     * Returns null when the array is null or too short, so a holes array shorter than the views
     * falls back to a default Hole.
     */
    private <T> T indexOf(T[] array, int index) {
        if (array != null && index < array.length) {
            return array[index];
        }
        return null;
    }

    /**
     * Replaces all previous holes. Each view's screen bounds, grown by the padding and shifted by
     * the offsets, are captured now, so a hole won't follow a view that moves later. Every view
     * must be non-null, since its location and size are read. A view is collected for touch
     * pass-through only when exitOnClick is set and its click type allows it. Example: density 2,
     * a view at (100, 200) sized 80 by 40, 5 dp padding on each side and no offsets give the
     * rectangle (90, 190, 190, 250).
     */
    public void setHoleViews(View[] holeViews, Hole[] holes, boolean exitOnClick) {
        clearCache();
        // Needed because a detached overlay drops its bitmap; if one must be made again, the
        // display size is used.
        initCanvas(null);
        mDrawObjs = new LinkedList<>();
        mHoleViews = holeViews;
        mHoles = holes;
        List<View> clickPassThroughViews = new LinkedList<>();
        for (int i = 0; i < holeViews.length; i++) {
            final View holeView = holeViews[i];
            Hole hole = indexOf(holes, i);
            if (hole == null) {
                hole = new Hole();
            }
            if (exitOnClick && hole.mClickType == Hole.CLICK_PASS_THROUGH_HOLE) {
                clickPassThroughViews.add(holeView);
            }
            RectF padding = hole.mPaddingRectFInDp;
            if (padding == null) {
                padding = new RectF();
            }
            final float left = padding.left * mDensity;
            final float top = padding.top * mDensity;
            final float right = padding.right * mDensity;
            final float bottom = padding.bottom * mDensity;
            final float topOffset = hole.mTopOffsetInDp * mDensity;
            final float leftOffset = hole.mLeftOffsetInDp * mDensity;

            // A corner radius of zero or less falls back to 10 dp.
            final float roundRectRadium = (hole.mRoundCornerRadiusInDp <= 0 ? 10 : hole.mRoundCornerRadiusInDp) * mDensity;

            final Point point = Guide.locationOnScreen(holeView);
            switch (hole.mStyle) {
                case Hole.STYLE_RECTANGLE:
                case Hole.STYLE_ROUND_RECTANGLE:
                    final RectF rectF = new RectF(
                            point.x - left + leftOffset,
                            point.y - top + topOffset,
                            point.x + holeView.getWidth() + right + leftOffset,
                            point.y + holeView.getHeight() + bottom + topOffset);
                    final boolean round = hole.mStyle == Hole.STYLE_ROUND_RECTANGLE;
                    mDrawObjs.add(new DrawObj() {
                        @Override
                        void onDraw(Canvas canvas) {
                            if (round) {
                                canvas.drawRoundRect(rectF, roundRectRadium, roundRectRadium, mEraserPaint);
                            } else {
                                canvas.drawRect(rectF, mEraserPaint);
                            }
                        }
                    });
                    break;
                case Hole.STYLE_CIRCLE:
                // The no-hole style draws a circle of radius 0, which erases nothing, so the view
                // stays covered.
                case Hole.STYLE_NO_HOLE:
                    float radius;
                    final boolean isCircle = (hole.mStyle == Hole.STYLE_CIRCLE);
                    if (isCircle) {
                        radius = hole.mRadiusInDp * mDensity;
                        if (radius <= 0) {
                            // 未指定半径时，取view较长边的一半再外扩20dp
                            radius = Math.max(holeView.getHeight(), holeView.getWidth()) / 2f + mDensity * 20f;
                        }
                    } else {
                        radius = 0;
                    }

                    // The centre is the view's centre moved by the offsets, and padding does not
                    // apply to circles. Example of the default radius: density 2 and a view 80 by
                    // 40 with no radius set give 40 + 40 = 80 px.
                    final float centerX = point.x + holeView.getWidth() / 2f + leftOffset;
                    final float centerY = point.y + holeView.getHeight() / 2f + topOffset;
                    final float radius2 = radius;
                    mDrawObjs.add(new DrawObj() {
                        @Override
                        void onDraw(Canvas canvas) {
                            canvas.drawCircle(centerX, centerY, radius2, mEraserPaint);
                        }
                    });
                    break;
            }
        }

        mClickPassThroughHoleViews = clickPassThroughViews.toArray(new View[0]);
        invalidate();
    }

    /**
     * True when the current step has at least one view whose touches pass through.
     */
    boolean clickShouldPassThroughHole() {
        return mClickPassThroughHoleViews != null && mClickPassThroughHoleViews.length > 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean shouldDispatch = true;
        if (mClickPassThroughHoleViews != null) {
            for (int i = 0; i < mClickPassThroughHoleViews.length; i++) {
                final View view = mClickPassThroughHoleViews[i];
                final Point point = Guide.locationOnScreen(view);
                float raw_x = ev.getRawX();
                float raw_y = ev.getRawY();
                if (raw_y >= point.y && raw_y <= point.y + view.getHeight()
                        && raw_x >= point.x && raw_x <= point.x + view.getWidth()) {
                    shouldDispatch = false;
                    break;
                }
            }
        }
        if (shouldDispatch) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mEraserCanvas != null) {
            mEraserCanvas.setBitmap(null);
            mEraserCanvas = null;
        }
        mEraserBitmap = null;
        clearCache();
    }

    /**
     * Drops the draw commands, views and hole settings, leaving the bitmap alone.
     */
    public void clearCache() {
        if (mDrawObjs != null) {
            mDrawObjs.clear();
            mDrawObjs = null;
        }
        if (mHoleViews != null) {
            mHoleViews = null;
        }
        if (mHoles != null) {
            mHoles = null;
        }
        if (mClickPassThroughHoleViews != null) {
            mClickPassThroughHoleViews = null;
        }
    }

    /**
     * Detaching from a parent that is in a window triggers the cleanup in onDetachedFromWindow.
     */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private static abstract class DrawObj {
        /**
         * 在遮罩的画布上擦出镂空区域
         *
         * @param canvas 遮罩的画布
         */
        abstract void onDraw(Canvas canvas);
    }

    /**
     * Per-view hole settings with chaining setters; sizes are in dp and scaled by the density in
     * setHoleViews. A default Hole is a rounded rectangle with no padding whose touches pass
     * through, though pass-through only takes effect on the last step.
     */
    public static class Hole {
        public static final int STYLE_RECTANGLE = 1;
        public static final int STYLE_ROUND_RECTANGLE = 2;
        public static final int STYLE_CIRCLE = 3;
        public static final int STYLE_NO_HOLE = 4;
        public static final int CLICK_PASS_THROUGH_HOLE = 1;
        public static final int CLICK_BLOCKED_BY_OVERLAY = 2;

        @IntDef({STYLE_RECTANGLE, STYLE_ROUND_RECTANGLE, STYLE_CIRCLE, STYLE_NO_HOLE})
        public @interface Style {

        }

        @IntDef({CLICK_PASS_THROUGH_HOLE, CLICK_BLOCKED_BY_OVERLAY})
        public @interface ClickType {

        }

        @Style
        private int mStyle = STYLE_ROUND_RECTANGLE;
        @ClickType
        private int mClickType = CLICK_PASS_THROUGH_HOLE;
        /**
         * 矩形或圆角矩形外加的边距
         */
        private RectF mPaddingRectFInDp;
        /**
         * 圆角矩形的圆角半径
         */
        private float mRoundCornerRadiusInDp;
        /**
         * 圆点的半径
         */
        private float mRadiusInDp;
        /**
         * Shifts the whole hole down or right in dp, added to every edge of a rectangle or to a
         * circle's centre.
         */
        private float mTopOffsetInDp;
        private float mLeftOffsetInDp;

        public int getClickType() {
            return mClickType;
        }

        public Hole setClickType(@ClickType int clickType) {
            this.mClickType = clickType;
            return this;
        }

        public int getStyle() {
            return mStyle;
        }

        public Hole setStyle(@Style int mStyle) {
            this.mStyle = mStyle;
            return this;
        }

        public RectF getPaddingRectFInDp() {
            return mPaddingRectFInDp;
        }

        public Hole setPaddingRectFInDp(RectF mPaddingRectFInDp) {
            this.mPaddingRectFInDp = mPaddingRectFInDp;
            return this;
        }

        public float getRoundCornerRadiusInDp() {
            return mRoundCornerRadiusInDp;
        }

        public Hole setRoundCornerRadiusInDp(float mRoundCornerRadiusInDp) {
            this.mRoundCornerRadiusInDp = mRoundCornerRadiusInDp;
            return this;
        }

        public float getRadiusInDp() {
            return mRadiusInDp;
        }

        public Hole setRadiusInDp(float mRadiusInDp) {
            this.mRadiusInDp = mRadiusInDp;
            return this;
        }

        public float getTopOffsetInDp() {
            return mTopOffsetInDp;
        }

        public Hole setTopOffsetInDp(float mTopOffsetInDp) {
            this.mTopOffsetInDp = mTopOffsetInDp;
            return this;
        }

        public float getLeftOffsetInDp() {
            return mLeftOffsetInDp;
        }

        public Hole setLeftOffsetInDp(float mLeftOffsetInDp) {
            this.mLeftOffsetInDp = mLeftOffsetInDp;
            return this;
        }
    }
}
