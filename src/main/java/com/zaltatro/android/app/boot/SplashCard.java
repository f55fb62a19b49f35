/*
 * Builds a full-screen splash card by layering views in a FrameLayout: a drawer that renders the
 * image, a detail button, a square skip area in the top-right corner and, when betaMode is true, a
 * video drawer placed behind the others at index 0. The inner SplashController is the public
 * handle; it switches between default mode (bundled image, skip and bottom bar hidden) and
 * advertise mode (ad image or video settings) and passes every visual change on to the drawer. The
 * skip area and detail button share one click listener, which does nothing until a ClickHandler is
 * set and the mode is no longer default. After each layout the skip and detail screen rectangles
 * go to the drawer, and after the first draw the timeout listener is posted once.
 */
package com.zaltatro.android.app.boot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.ad.ClickEventRecorder;
import com.zaltatro.android.app.splash.SplashTypes;
import com.zaltatro.android.app.uiloader.core.gif.GifChecker;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.device.DeviceInfo;

import java.io.InputStream;
import java.util.Locale;

public class SplashCard extends FrameLayout {
    /**
     * Created last in the constructor, after the drawer exists, because every controller method
     * works through the drawer.
     */
    private SplashController controller;
    private boolean betaMode;
    private TimeoutListener timeoutListener;
    private ClickHandler clickHandler;
    private SplashDrawer drawer;
    private VideoPlayDrawer videoDrawer;
    private View skipButton;
    private View detailButton;
    /**
     * Cleared in the first dispatchDraw so the timeout runnable is posted only once.
     */
    private boolean firstDraw = true;
    /**
     * Both rectangles are reused objects refilled in onLayout with window-global coordinates;
     * getSkipRect hands out this same instance, so callers see later updates.
     */
    private final Rect skipRect = new Rect();
    private final Rect detailRect = new Rect();
    /**
     * Holds DEFAULT_MODE or ADVERTISE_MODE; the click listener reads it through the controller to
     * decide whether to react.
     */
    private int mode = DEFAULT_MODE;
    /**
     * Still false when the video drawers are created; enterAdMode sets it for effect types 3 and
     * 4.
     */
    private boolean needCheckPlaying = false;
    private boolean videoMode = false;

    public SplashCard(Activity context, boolean betaMode, boolean videoMode) {
        this(context, null, betaMode, videoMode);
    }

    /**
     * Order sets the z-order: the drawer and detail button are added first, the skip area after
     * them so it sits on top, and the beta video container is inserted at index 0 beneath all of
     * them.
     */
    public SplashCard(Activity context, AttributeSet attrs, boolean betaMode, boolean videoMode) {
        super(context, attrs);
        this.betaMode = betaMode;
        this.videoMode = videoMode;
        initDrawer(context);
        initSkipButton(context);
        if (betaMode)
            initVideo(context);
        controller = new SplashController();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDrawer(Context context) {
        drawer = new SplashDrawer(context, videoMode);
        // -1 is MATCH_PARENT for both width and height, so the drawer fills the card.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        addView(drawer, params);
        initDetailButton();
        drawer.setVisibility(View.VISIBLE);
        // Touches are tracked and recorded, and false is returned so the event goes on to normal
        // handling.
        drawer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    DataCollector.getInstance().trackTouch(view, event);
                } catch (Throwable t) {
                    //Ignore
                }
                return recordTouch(view, event);
            }

            private boolean recordTouch(View v, MotionEvent event) {
                LogUtils.debug("splashTest", String.format(Locale.CHINA, "dx:%f,dy:%f", event.getX(), event.getY()));
                ClickEventRecorder.getInstance().record(event);
                return false;
            }
        });
        // The drawer takes no clicks of its own; the shared click listener is attached to the
        // detail button instead.
        drawer.setClickable(false);
        drawer.setEnabled(false);
        detailButton.setOnClickListener(clickListener);
    }

    private void initDetailButton() {
        detailButton = SplashViewFactory.createDetailButton(getContext());
        videoDrawer = new VideoPlayDrawer(getContext());
        detailButton.setContentDescription("查看详情");
        videoDrawer.setNeedCheckPlayingState(needCheckPlaying);
        // Placement of the detail button depends on betaMode.
        LayoutParams params = SplashViewFactory.createDetailParams(getContext(), betaMode);
        addView(detailButton, params);
    }

    /**
     * Sizes the video drawer from the screen. For a 1080x2340 screen the ratio 2.17 is at least
     * 1.8333334, giving 1080/1080*2340 = 2340, which is not below 2340, so the height is fixed at
     * 2340; for 1080x2400 the same 2340 is below 2400, so it becomes MATCH_PARENT; for 1080x1920
     * (ratio 1.78) it is 1080/720*1280 = 1920.
     */
    private void initVideo(Context context) {
        videoDrawer = new VideoPlayDrawer(context, videoMode);
        videoDrawer.setNeedCheckPlayingState(needCheckPlaying);
        int height;
        int width;
        int[] wh = DeviceUtils.getScreenSize(context);
        // Falls back to separate height and width lookups when the size array is null, too short
        // or holds non-positive values.
        if (wh != null && wh.length >= 2 && wh[0] > 0 && wh[1] > 0) {
            height = wh[1];
            width = wh[0];
        } else {
            height = DeviceUtils.getScreenHeight(getContext());
            width = DeviceUtils.getScreenWidth(getContext());
        }
        int adaptSizeWidth;
        if ((float) height * 1.0F / (float) width >= 1.8333334F) {
            adaptSizeWidth = (int) ((float) width * 1.0F / 1080.0F * 2340.0F);
        } else {
            adaptSizeWidth = (int) ((float) width * 1.0F / 720.0F * 1280.0F);
        }

        // Below the screen height the video simply fills the container; otherwise it gets the
        // computed height, centered vertically in the full-size container.
        int targetHeight = adaptSizeWidth < height ? ViewGroup.LayoutParams.MATCH_PARENT : adaptSizeWidth;

        FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                targetHeight);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(videoDrawer, layoutParams);
        // Index 0 puts the video at the bottom of the z-order, beneath the drawer and buttons.
        addView(linearLayout, 0, parentLayoutParams);

    }

    /**
     * The skip view has no content of its own: it is a clickable hit area whose press state is
     * mirrored to the drawer's circle and whose bounds reach the drawer in onLayout.
     */
    private void initSkipButton(Activity context) {
        int skipSize = DeviceUtils.dip2px(context, SKIP_BUTTON_SIZE_DP);
        int topMargin = getTopMargin(context, context.getWindow());
        int skipMarginRight = DeviceUtils.dip2px(context, SKIP_BUTTON_MARGIN_RIGHT_DP);

        skipButton = new View(context);
        skipButton.setClickable(true);
        skipButton.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(skipSize, skipSize);
        params.topMargin = topMargin;
        params.rightMargin = skipMarginRight;
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(skipButton, params);
        skipButton.setOnClickListener(clickListener);
        skipButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    DataCollector.getInstance().trackTouch(view, event);
                } catch (Throwable t) {
                    //Ignore
                }
                // Returns false so the click listener still fires after the press state is
                // updated.
                return handleTouch(view, event);
            }

            private boolean handleTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Only DOWN and UP change the circle; other actions, such as moves, leave its
                // state as it is.
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        drawer.setCirclePressed();
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                        drawer.setCircleNormal();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * With a notch the margin is the status bar height plus 5dp, otherwise a flat 25dp; at density
     * 3 that is status bar + 15px versus 75px. The elapsed time of the check is logged.
     */
    private int getTopMargin(Context context, Window window) {
        int topMargin;
        long t = SystemClock.elapsedRealtime();
        boolean isXscreen = isNotchScreen(window);
        if (isXscreen) {
            topMargin = DeviceUtils.getStatusBarHeight() + DeviceUtils.dip2px(context, SKIP_BUTTON_MARGIN_TOP_IMMERSIVE_DP);
        } else {
            topMargin = DeviceUtils.dip2px(context, SKIP_BUTTON_MARGIN_TOP_DP);
        }
        long e = SystemClock.elapsedRealtime();
        LogUtils.debug("splashTest", String.format(Locale.CHINA, "margin top time cost:%d ," +
                "is Xscreen: %s", e - t, isXscreen));
        return topMargin;
    }

    /**
     * From API 28 the window's display cutout decides; older versions ask DeviceInfo.
     */
    private boolean isNotchScreen(Window window) {
        if (Build.VERSION.SDK_INT >= 28) {
            return DeviceUtils.getDisplayCutout(window) != null;
        } else {
            return DeviceInfo.getInstance().hasNotch();
        }
    }

    /**
     * Recomputed on every layout pass so the drawer's rectangles follow size changes; detailRect
     * stays empty when there is no detail button.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        skipButton.getGlobalVisibleRect(skipRect);
        drawer.setClipRect(skipRect);
        if (detailButton != null) {
            detailButton.getGlobalVisibleRect(detailRect);
        }
        drawer.setMiitRect(detailRect);
    }

    public Rect getSkipRect() {
        return skipRect;
    }

    /**
     * The listener is read only when the runnable runs, so one set after posting is still called.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeoutListener != null) {
                timeoutListener.onTimeout();
            }
        }
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (firstDraw) {
            firstDraw = false;
            // Posted rather than called directly, so the listener runs after the current draw pass
            // completes.
            post(timeoutRunnable);
            if (LogUtils.isDebug)
                LogUtils.debug("splash-", "SplashCard.first dispatchDraw()");
        }
    }

    /**
     * Shared by the skip view and the detail button; tracking errors are swallowed so the click is
     * still handled.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                DataCollector.getInstance().trackClick(view);
            } catch (Throwable t) {
                //Ignore
            }
            handleClick(view);
        }

        private void handleClick(View v) {
            // Clicks are ignored while no handler is set or the card is still in default mode.
            if (clickHandler == null || controller.getMode() == DEFAULT_MODE) {
                return;
            }
            // Skip stops the drawer before calling onSkip; detail clicks only stop the drawer, and
            // only when the handler allows skipping on click.
            if (v == skipButton) {
                if (LogUtils.isDebug)
                    LogUtils.debug("splash-boot", "skip click");
                drawer.stop();
                clickHandler.onSkip();
            } else if ((v == drawer || v == detailButton)) {
                if (LogUtils.isDebug)
                    LogUtils.debug("splash-boot", "splash click");
                if (clickHandler.canSkipOnClick())
                    drawer.stop();
            }
        }
    };

    /**
     * 首次绘制后回调
     */
    public interface TimeoutListener {
        /**
         * 首次绘制完成
         */
        void onTimeout();
    }

    /**
     * 处理点击事件
     */
    public interface ClickHandler {

        /**
         * 点击跳过时处理跳过
         */
        void onSkip();

        /**
         * 是否能够由点击图片跳过
         *
         * @return 能跳过返回true
         */
        boolean canSkipOnClick();
    }

    /**
     * Sizes and margins in dp, converted to pixels with dip2px in initSkipButton and getTopMargin.
     */
    private static final int SKIP_BUTTON_SIZE_DP = 45;
    private static final int SKIP_BUTTON_MARGIN_RIGHT_DP = 13;
    private static final int SKIP_BUTTON_MARGIN_TOP_DP = 25;
    private static final int SKIP_BUTTON_MARGIN_TOP_IMMERSIVE_DP = 5;

    private static final int DEFAULT_MODE = 0;
    private static final int ADVERTISE_MODE = 1;

    public SplashController getController() {
        return controller;
    }

    /**
     * Inner, non-static class so its methods can reach the drawer, mode and listener fields of the
     * enclosing card.
     */
    public class SplashController {
        public final int defaultImageRes;

        public SplashController() {
            // Bundled image used by default mode and every fallback in this controller.
            defaultImageRes = R.drawable.bg_splash_beta;
        }

        /**
         * 隐藏跳过按钮
         */
        public void hideSkip() {
            drawer.setSkipVisible(false);
        }

        /**
         * 显示跳过按钮
         */
        public void showSkip() {
            drawer.setSkipVisible(true);
        }

        /**
         * 隐藏内测版图标
         */
        public void hideBeta() {
            drawer.setBetaVisible(false);
        }

        /**
         * 显示内测版图标
         */
        public void showBeta() {
            drawer.setBetaVisible(true);
        }

        /**
         * 隐藏底部栏
         */
        public void hideBottom() {
            drawer.setBottomVisible(false);
        }

        /**
         * 显示底部栏
         */
        public void showBottom() {
            drawer.setBottomVisible(true);
        }

        /**
         * 关闭视频模式
         */
        public void exitVideoMode() {
            drawer.setVideoMode(false);
        }

        /**
         * 设置开屏广告数据
         */
        public void setSplashData(SplashData splashData) {
            // An empty URL leaves the drawer and the content untouched; otherwise GIF URLs go to
            // setMovie and all others to setBitmap with the data's wait time.
            String url = splashData.content.url;
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (GifChecker.isGif(url)) {
                setMovie(splashData.content.movie, splashData.getWaitTime());
            } else {
                setBitmap(splashData.content.bitmap, splashData.getWaitTime());
            }
            // Clears the content's image references once they have been passed on, so the data
            // object no longer holds them.
            splashData.content.movie = null;
            splashData.content.bitmap = null;
        }

        /**
         * 根据资源设置图片
         */
        public void setImageRes(int res) {
            // The default resource is loaded as a Drawable with a plain white fallback, while any
            // other resource is decoded as a raw bitmap.
            if (res == R.drawable.bg_splash_beta) {
                Drawable drawable = null;
                try {
                    drawable = ContextCompat.getDrawable(getContext(), res);
                } catch (Exception e) {
                    try {
                        drawable = new ColorDrawable(Color.WHITE);
                    } catch (OutOfMemoryError e2) {

                    }
                }
                drawer.showDrawable(drawable);
            } else {
                Bitmap bitmap = null;
                try {
                    TypedValue value = new TypedValue();
                    // Any exception from opening, decoding or closing the stream replaces the
                    // result with a 10x10 white RGB_565 placeholder.
                    InputStream in = getResources().openRawResource(res, value);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    try {
                        bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565);
                        bitmap.eraseColor(Color.WHITE);
                    } catch (OutOfMemoryError e2) {

                    }
                }
                // A wait time of -1 is passed for resource images, unlike ad bitmaps, which use
                // the data's wait time.
                drawer.showBitmap(bitmap, -1);
            }
        }

        /**
         * A null bitmap falls back to the default image, so the drawer always receives something
         * to show.
         */
        private void setBitmap(Bitmap bitmap, long waitMS) {
            if (bitmap != null) {
                drawer.showBitmap(bitmap, waitMS);
            } else {
                setImageRes(defaultImageRes);
            }
        }

        private void setMovie(Movie movie, long waitMS) {
            setImageRes(defaultImageRes);
            LogUtils.error("splash-boot", "setDefaultIMG by Movie fail ");
        }

        /**
         * 设置超时监听
         */
        public void setTimeoutListener(TimeoutListener timeoutListener) {
            SplashCard.this.timeoutListener = timeoutListener;
        }

        /**
         * 设置点击处理
         */
        public void setClickHandler(ClickHandler clickHandler) {
            SplashCard.this.clickHandler = clickHandler;
        }

        public int getMode() {
            return mode;
        }

        /**
         * 默认状态
         */
        public void resetToDefaultMode() {
            mode = DEFAULT_MODE;
            if (DeviceUtils.isBetaVersion())
                showBeta();
            else
                hideBeta();
            hideSkip();
            hideBottom();
            setImageRes(defaultImageRes);
            if (LogUtils.isDebug)
                LogUtils.error("splash-boot", "setDefaultIMG by defaultMode ");
        }

        /**
         * 展示广告
         */
        public void enterAdMode(SplashData data) {
            if (LogUtils.isDebug)
                LogUtils.debug("splash-boot", "really excute intoAdvertiseMode");
            mode = ADVERTISE_MODE;
            hideBeta();
            showSkip();
            showBottom();
            exitVideoMode();

            // Types 1, 2 and 5 go through setSplashData; types 3 and 4 only update the video
            // drawer's playing check (true for front-type data) and set no image; any other type
            // shows the bitmap directly, with a null falling back to the default image.
            int a = data.getEffectType();
            if (a == 1 || a == 2) {
                setSplashData(data);
            } else if (a == 3 || a == 4) {
                needCheckPlaying = SplashTypes.isFrontType(data);
                videoDrawer.setNeedCheckPlayingState(needCheckPlaying);
            } else if (a == 5) {
                setSplashData(data);
            } else {
                setBitmap(data.content.bitmap, data.getWaitTime());
            }
        }

        /**
         * Releases the drawer's resources; the null check keeps a repeated or early call harmless.
         */
        public void dismiss() {
            if (drawer != null) {
                drawer.release();
            }
        }

    }

}
