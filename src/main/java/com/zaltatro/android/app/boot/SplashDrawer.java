/*
 * Draws a splash screen onto a translucent SurfaceView from a dedicated HandlerThread, so frames
 * are rendered off the UI thread. The content is a bitmap or drawable, an animated Movie, or only
 * the overlays. surfaceCreated picks one of three self-reposting runnables, and showBitmap or
 * showDrawable restart the bitmap loop. Each frame locks the canvas, draws the content, then the
 * optional overlays (beta label, skip circle with a shrinking countdown arc, bottom banner), and
 * posts the canvas. A CountDownTimer, started lazily by the first overlay frame, writes
 * remainingMs, which drives the arc and keeps the loops alive; stop and release end them.
 */
package com.zaltatro.android.app.boot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

/**
 * Drawing happens only while the surface exists, and each loop reposts itself only while not
 * stopped and remainingMs is above zero (the movie loop also while the movie has not ended).
 * Overlay rectangles and flags set from outside are read on the work thread.
 */
public class SplashDrawer extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = SplashDrawer.class.getSimpleName();
    /**
     * Posts every drawing runnable onto the work thread's looper; it is created in the
     * constructor, so it exists before any surface callback.
     */
    private WorkHandler workHandler;
    /**
     * Set and cleared by the SurfaceHolder callbacks and read by the draw loops on the work
     * thread, hence volatile. While it is false the loops skip drawing but still decide whether to
     * repost.
     */
    private volatile boolean surfaceReady;
    private Movie movie;
    /**
     * Becomes true once the movie has played past its duration; the movie loop then continues only
     * while the countdown has time left.
     */
    private volatile boolean movieEnded;
    /**
     * Movie position in milliseconds for the next frame, computed by updateMovieFrame after each
     * draw.
     */
    private int movieTime;
    /**
     * Uptime of the first frame update; 0 means playback has not started yet.
     */
    private long movieStartTime;
    private Runnable movieRunnable;
    private Drawable drawable;
    private Runnable bitmapRunnable;
    private Bitmap bitmap;
    private Paint bitmapPaint;
    private Bitmap betaBitmap;
    private Bitmap bottomLogo;
    private Bitmap bottomSingleLogo;

    //miit
    private final int miitBackgroundColor = 0x66000000;
    private final int miitBackgroundColorMedia = 0x80000000; // 透明度50%，前台、后台模式透明度
    private final Paint miitBackgroundPaint = new Paint();
    private final Paint miitBorderPaint = new Paint();
    private final Paint miitTextPaint = new Paint();
    private Bitmap miitRightArrow;
    private Rect miitRect;
    private RectF miitRoundRect;
    private RectF miitBorderRect;
    private String miitText = "点击这里，查看活动详情";
    private float miitTextX;
    private float miitTextY;
    private float miitTextWidth;
    private float miitArrowX;
    private float miitArrowY;
    private float miitRadiusX;
    private float miitRadiusY;
    private boolean videoMode = false;
    private boolean miitInitialized = false;
    private boolean countDownEnabled = false;
    private final Paint arcPaint = new Paint();
    private final Paint skipTextPaint = new Paint();
    private final Paint circlePaint = new Paint();
    private CountDownTimer countDownTimer;
    private Rect clipRect;
    private String skipText = "跳过";
    private float skipTextX;
    private float skipTextY;
    private float skipTextWidth;
    private float circleRadius;

    private RectF arcRect;
    private boolean arcInitialized = false;
    private boolean circleInitialized = false;
    private final int normalCircleColor = 0x4c000000;
    private final int pressedCircleColor = 0x99000000;
    /**
     * Fill color for the skip circle, applied on every drawSkip call, so a press state change
     * shows on the next frame.
     */
    private int circleColor = normalCircleColor;

    private boolean stopped = false;
    private boolean betaVisible;
    private boolean skipVisible;
    private boolean bottomVisible;
    /**
     * Countdown length; at -1, or any value not above zero, no timer is started and no arc is
     * drawn.
     */
    private long durationMs = -1;
    /**
     * Written by the CountDownTimer callbacks and read by every draw loop. It stays -1 until the
     * first countdown frame, so without a countdown the bitmap and overlay loops draw a single
     * frame and do not repost.
     */
    private volatile long remainingMs = -1;
    private Runnable countDownRunnable;
    /**
     * Target frame period. Each loop subtracts the last frame's cost, so a 30 ms period after a 12
     * ms frame reposts after 18 ms, and a frame slower than the period reposts at once.
     */
    private final int movieFrameIntervalMs = 30;
    private final int bitmapFrameIntervalMs = 20;
    protected HandlerThread workThread;
    /**
     * Number of frames that lock the whole canvas before useClipRect switches to the clip
     * rectangle.
     */
    private final int skipThreshold = 3;
    /**
     * Incremented by each useClipRect call that returns false, from either the bitmap loop or the
     * overlay loop.
     */
    private int lockFailCount = 0;
    /**
     * Debug-only frame statistics, accumulated by each loop when LogUtils.isDebug is set.
     */
    private long frameCount = 0;
    private long totalCostMs = 0;

    private Rect fullViewRect = null;
    /**
     * @param background 为true时设置为媒体覆盖层
     */
    public SplashDrawer(Context context, boolean background){
        this(context, null, background);
    }

    public SplashDrawer(Context context, AttributeSet attrSet, boolean background) {
        super(context, attrSet);
        // initWorker creates workHandler and the runnables that surfaceCreated posts.
        initWorker();
        getHolder().addCallback(this);
        // Places the surface above the window. With the TRANSLUCENT format set below, pixels
        // cleared to transparent let the content beneath show through.
        setZOrderOnTop(true);
        if(background){
            // With background set, the surface also requests the media-overlay layer.
            setZOrderMediaOverlay(true);
        }
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    private void initWorker(){
        workHandler = new WorkHandler((getWorkLooper()));
        bitmapPaint = new Paint();
        // Filtering smooths every bitmap drawn with this paint once it is scaled: the splash
        // image, the beta label and the arrow.
        bitmapPaint.setFilterBitmap(true);

        // Overlay-only loop: clears the buffer and draws the beta label, the skip button with its
        // arc and the bottom banner, without any content image.
        countDownRunnable = new Runnable() {
            // Kept between runs, so a run with the surface gone reuses the previous frame's cost
            // when computing its delay.
            private long frameCostMs;

            @Override
            public void run() {
                if(surfaceReady) {
                    long startDrawTs = System.currentTimeMillis();
                    long startLockTs;
                    long startUnlockTs;
                    SurfaceHolder holder = getHolder();
                    Canvas canvas ;
                    // The first three frames lock the whole surface; later frames lock only
                    // clipRect (see useClipRect).
                    if(useClipRect()){
                        canvas = holder.lockCanvas(clipRect);
                    }else {
                        canvas = holder.lockCanvas();
                    }
                    if(canvas == null){
                        // Returning here skips the repost code at the end of run, so a null canvas
                        // ends this loop.
                        return;
                    }
                    // Clears to transparent, so the overlays are redrawn on an empty buffer
                    // instead of stacking on the previous frame.
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    startLockTs = System.currentTimeMillis();
                    if (betaVisible) {
                        drawBeta(canvas);
                    }
                    if (skipVisible) {
                        drawSkip(canvas);
                        if(durationMs > 0){
                            // Only the first call creates the timer. It sets remainingMs to
                            // durationMs, so the fraction below starts at 1.
                            startCountDown();
                            // Fraction of time left; for example, 2000 ms remaining of 5000 gives
                            // 0.4.
                            double animPercent = (remainingMs - 0d) / durationMs;
                            drawCountDownArc(canvas, animPercent);
                        }
                    }

                    if (bottomVisible) {
                        drawBottom(canvas);
                    }

                    startUnlockTs = System.currentTimeMillis();

                    // The surface can be destroyed on the UI thread while this frame is drawn on
                    // the work thread. The canvas is unlocked anyway, so the surface lock is freed.
                    // On devices flagged by needCatchUnlockException, an
                    // IllegalArgumentException from posting is logged here. Otherwise it would
                    // escape the runnable, because this loop has no other catch.
                    if(DeviceUtils.needCatchUnlockException()){
                        try {
                            holder.unlockCanvasAndPost(canvas);
                        }catch (IllegalArgumentException e){
                            LogUtils.error(e);
                        }
                    }else {
                        holder.unlockCanvasAndPost(canvas);
                    }
                    long endTs = System.currentTimeMillis();
                    frameCostMs = endTs - startDrawTs;
                    if (LogUtils.isDebug) {
                        LogUtils.error("drawcost", "" + (startUnlockTs - startLockTs));
                        LogUtils.error("totalcost", "" + frameCostMs);

                        frameCount ++;
                        totalCostMs += frameCostMs;
                    }
                }
                if(!stopped && remainingMs > 0) {
                    // Removing first leaves at most one pending copy, even when the loop was also
                    // posted by surfaceCreated or restartDrawing.
                    workHandler.removeCallbacks(countDownRunnable);
                    workHandler.postTaskDelayed(countDownRunnable, Math.max(bitmapFrameIntervalMs - frameCostMs, 0));
                }
            }
        };

        // Plays the movie: draws the frame at movieTime with the overlays, then advances
        // movieTime, and keeps going while the movie has not ended or the countdown still runs.
        movieRunnable = new Runnable() {
            private SurfaceHolder holder;
            private long frameCostMs;
            @Override
            public void run() {
                try {
                    if(surfaceReady){
                        if(movie != null) {
                            long startDrawTs = System.currentTimeMillis();
                            long startLockTs;
                            long startUnlockTs;
                            holder = getHolder();
                            // Always locks the whole surface, because the movie is scaled over the
                            // full view.
                            Canvas canvas = holder.lockCanvas();
                            if (canvas != null) {
                                startLockTs = System.currentTimeMillis();
                                try {
                                    drawMovie(canvas);
                                    if (skipVisible) {
                                        drawSkip(canvas);
                                        if(durationMs > 0) {
                                            startCountDown();
                                            double animPercent = (remainingMs - 0d) / durationMs;
                                            drawCountDownArc(canvas, animPercent);
                                        }
                                    }
                                    if (bottomVisible) {
                                        drawBottom(canvas);
                                    }
                                    startUnlockTs = System.currentTimeMillis();
                                } finally {
                                    // The finally block posts the canvas even when drawing throws,
                                    // so the surface lock is released before the catch blocks
                                    // below log the error.
                                    holder.unlockCanvasAndPost(canvas);
                                }

                                long endTs = System.currentTimeMillis();
                                frameCostMs = endTs - startDrawTs;
                                if(LogUtils.isDebug){
                                    LogUtils.error("drawcost", ""+(startUnlockTs - startLockTs));
                                    LogUtils.error("totalcost", ""+frameCostMs);

                                    frameCount ++;
                                    totalCostMs += frameCostMs;
                                }
                            }

                        }
                    }

                    // Runs even when nothing was drawn, so time keeps advancing while the surface
                    // is absent and the end of the movie is still detected.
                    updateMovieFrame();

                } catch (NullPointerException e) {
                    LogUtils.error(e);
                } catch (IllegalStateException e) {
                    LogUtils.error(e);
                }
                // After the movie ends, frames continue only while the countdown has time left; at
                // remainingMs -1 or 0 the loop stops.
                if(!stopped
                        && (!movieEnded || remainingMs > 0))
                {
                    workHandler.removeCallbacks(movieRunnable);
                    workHandler.postTaskDelayed(movieRunnable, Math.max(movieFrameIntervalMs - frameCostMs, 0));
                }
            }
        };


        // Draws the static content, a drawable or a bitmap, and then the same overlays as the
        // other loops.
        bitmapRunnable = new Runnable() {
            private long frameCostMs = 0;
            @Override
            public void run() {
                // Reset on each run, so a skipped or failed frame reposts after the full 20 ms
                // interval.
                frameCostMs = 0;
                try {
                    if(surfaceReady){
                        long startDrawTs = System.currentTimeMillis();
                        long startLockTs;
                        long startUnlockTs;
                        if(drawable == null && bitmap == null){
                            // With no content, returning here also skips the repost, so the loop
                            // only resumes when showBitmap or showDrawable posts it again.
                            return ;
                        }
                        SurfaceHolder holder = getHolder();
                        Canvas canvas;
                        if(useClipRect()){
                            canvas = holder.lockCanvas(clipRect);
                        }else {
                            canvas = holder.lockCanvas();
                        }

                        if(canvas == null){
                            // A null canvas also returns before the repost and ends the loop.
                            return;
                        }
                        startLockTs = System.currentTimeMillis();
                        try {
                            drawBitmapSurface(canvas);
                            if (betaVisible) {
                                drawBeta(canvas);
                            }
                            if (skipVisible) {
                                drawSkip(canvas);
                                if(durationMs > 0){
                                    startCountDown();
                                    double animPercent = (remainingMs - 0d) / durationMs;
                                    drawCountDownArc(canvas, animPercent);
                                }
                            }

                            if (bottomVisible) {
                                drawBottom(canvas);
                            }

                            startUnlockTs = System.currentTimeMillis();
                        } finally {
                            holder.unlockCanvasAndPost(canvas);
                        }

                        long endTs = System.currentTimeMillis();
                        frameCostMs = endTs - startDrawTs;
                        if (LogUtils.isDebug) {
                            LogUtils.error("drawcost", "" + (startUnlockTs - startLockTs));
                            LogUtils.error("totalcost", "" + frameCostMs);

                            frameCount ++;
                            totalCostMs += frameCostMs;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                try{
                    if(!stopped && remainingMs > 0) {
                        workHandler.removeCallbacks(bitmapRunnable);
                        workHandler.postTaskDelayed(bitmapRunnable, Math.max(bitmapFrameIntervalMs - frameCostMs, 0));
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        };
    }

    /**
     * 前几次锁定整个画布，之后只锁定clipRect区域
     */
    private boolean useClipRect(){
        if(hasExceededLockRetries()){
            return true;
        }else {
            lockFailCount++;
            return false;
        }
    }

    private boolean hasExceededLockRetries(){
        return lockFailCount >= skipThreshold;
    }

    /**
     * Starts the HandlerThread on the first call only. getLooper blocks until the started thread
     * has prepared its looper, so the returned looper is ready for the handler.
     */
    public Looper getWorkLooper() {
        if(workThread == null){
            // THREAD_PRIORITY_DISPLAY is the standard Android priority for display work, above
            // normal background threads.
            workThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_DISPLAY);
            workThread.start();
        }
        return workThread.getLooper();
    }

    /**
     * Thin wrapper that routes posts through SafeHandler on the work looper.
     */
    private class WorkHandler extends SafeHandler {

        WorkHandler(Looper looper){
            super(looper);
        }

        public void postTask(Runnable runnable) {
            post(runnable);
        }

        public void postTaskDelayed(Runnable runnable, long delayMs) {
            postDelayed(runnable, delayMs);
        }
    }

    /**
     * Maps elapsed uptime to movieTime. For example, with a 2000 ms duration, 750 ms elapsed gives
     * 750; once more than 2000 ms have passed, the time is pinned at 2000 and the movie finishes.
     */
    private void updateMovieFrame(){
        if(movie == null){
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        if (movieStartTime == 0) {
            movieStartTime = now;
        }

        int duration = movie.duration();
        // A zero duration is treated as 1000 ms, so the finish check and the modulo below have a
        // nonzero bound.
        if (duration == 0) {
            duration = 1000;
        }
        if (now - movieStartTime > duration) {
            movieTime = duration;
            onMovieFinished();
        }else {
            movieTime = (int) ((now - movieStartTime) % duration);
        }
    }

    private void drawMovie(Canvas canvas){
        if(canvas == null || movie == null){
            return;
        }
        if (LogUtils.isDebug) {
            LogUtils.error("burone-boot", "drawing movie surface");
        }
        // Each axis is scaled separately to fill the view, so the aspect ratio is not kept. For
        // example, a 360x640 movie in a 1080x1920 view scales by 3 on both axes.
        float scaleX = getMeasuredWidth() * 1.0f / movie.width();
        float scaleY = getMeasuredHeight() * 1.0f / movie.height();
        // setTime selects the frame that the following draw call renders.
        movie.setTime(movieTime);
        canvas.save();
        canvas.scale(scaleX, scaleY);
        movie.draw(canvas, 0, 0);
        canvas.restore();
    }

    private void drawBitmapSurface(Canvas canvas) {
        if(canvas == null || (bitmap == null && drawable == null)){
            return;
        }
        if (LogUtils.isDebug) {
            LogUtils.error("burone-boot", "drawing bitmap surface");
        }
        canvas.save();
        // A drawable takes precedence over a bitmap when both are set, and it is stretched to the
        // measured size.
        if(drawable != null){
            drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            drawable.draw(canvas);
        }else if(bitmap != null){
            canvas.drawBitmap(bitmap, getBitmapMatrix(canvas, bitmap), bitmapPaint);
        }
        canvas.restore();
    }

    private Matrix bitmapMatrix;
    /**
     * Built once, from the first bitmap drawn and the measured size at that time; later bitmaps
     * and size changes reuse it. For example, a 540x960 bitmap in a 1080x1920 view gets a scale of
     * 2 on both axes.
     */
    private Matrix getBitmapMatrix(Canvas canvas, Bitmap bitmap){
        if(bitmapMatrix == null) {
            bitmapMatrix = new Matrix();
            float scaleX = getMeasuredWidth() * 1.0f / bitmap.getWidth();
            float scaleY = getMeasuredHeight() * 1.0f / bitmap.getHeight();
            bitmapMatrix.postScale(scaleX, scaleY);
        }
        return bitmapMatrix;
    }

    private Rect getFullViewRect(){
        if(fullViewRect == null) {
            fullViewRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        return fullViewRect;
    }

    private void drawBeta(Canvas canvas) {
        Bitmap bitmap = getBetaBitmap();
        // Centered horizontally, with its top at 70% of the height. For example, a 400 px wide
        // label in a 1080x1920 view lands at x 340, y 1344.
        float offsetX = 0.5f * (getMeasuredWidth() - bitmap.getWidth());
        float offsetY = 0.7f * getMeasuredHeight();
        canvas.save();
        canvas.drawBitmap(bitmap, offsetX, offsetY, bitmapPaint);
        canvas.restore();
    }

    private Bitmap getBetaBitmap() {
        if(betaBitmap == null) {
            // Decoded on first use and cached for every later frame.
            betaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_splash_beta_text);
        }
        return betaBitmap;
    }

    /**
     * Only changes the color; drawSkip applies it on the next frame drawn.
     */
    public void setCirclePressed() {
        circleColor = pressedCircleColor;
    }

    public void setCircleNormal() {
        circleColor = normalCircleColor;
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (LogUtils.isDebug()) {
            LogUtils.info("burone-boot", "surfaceCreated");
        }
        // Starts exactly one loop: content first, then the movie, then the overlay-only countdown
        // when enabled. With none of these, nothing is drawn until showBitmap or showDrawable
        // posts the bitmap loop.
        surfaceReady = true;
        if((drawable != null || bitmap != null) ){
            workHandler.postTask(bitmapRunnable);
        }else if (movie != null) {
            workHandler.postTask(movieRunnable);
        }else if(countDownEnabled){
            workHandler.postTask(countDownRunnable);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (LogUtils.isDebug()) {
            LogUtils.info(TAG, "surfaceChanged");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The loops check this flag on each run and stop locking the canvas once the surface is
        // gone, though they may still repost.
        surfaceReady = false;
        if (LogUtils.isDebug) {
            LogUtils.info(TAG, "surfaceDestroyed");
        }
    }

    public void stop() {
        // Each loop checks this only before reposting, so a frame already running completes and no
        // further frame is posted.
        stopped = true;
    }

    private void drawSkip(Canvas canvas){
        // Without clipRect the skip button has no position, so nothing is drawn.
        if(clipRect == null){
            return;
        }
        // Layout is computed once, from the clipRect present at the first call; a later
        // setClipRect does not move the text or resize the circle.
        if(!circleInitialized){
            circleInitialized = true;
            circlePaint.setAntiAlias(true);

            skipTextPaint.setTextSize(DeviceUtils.dip2px(getContext(), 14.0f));
            skipTextPaint.setColor(0xffffffff);
            skipTextPaint.setAntiAlias(true);
            skipTextWidth = skipTextPaint.measureText(skipText);
            skipTextX = clipRect.centerX() - skipTextWidth / 2.0f;

            float x2 = skipTextPaint.ascent();
            float y2 = skipTextPaint.descent();
            // Ascent is negative and descent positive, so subtracting their mean centers the glyph
            // box vertically. For example, ascent -30 and descent 8 put the baseline 11 px below
            // centerY.
            skipTextY = clipRect.centerY() - ((x2 + y2)/2.0f);

            // This is integer division before conversion to float: a clipRect 101 px wide gives a
            // radius of 50.
            circleRadius = (clipRect.right - clipRect.left) / 2;
        }
        circlePaint.setColor(circleColor);

        canvas.save();
        canvas.drawCircle(clipRect.centerX(), clipRect.centerY(), circleRadius, circlePaint);
        canvas.drawText(skipText, skipTextX, skipTextY, skipTextPaint);
        canvas.restore();

    }

    /**
     * @param percent 圆环百分比
     */
    private void drawCountDownArc(Canvas canvas, double percent){
        if(clipRect == null){
            return;
        }
        // Values outside the range, such as a negative time left, draw no arc at all.
        if(percent < 0 || percent > 1){
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "anim percent:" + percent);
                LogUtils.debug(TAG, "percent  必须是0~1");
            }
            return;
        }

        if(LogUtils.isDebug) {
            LogUtils.debug(TAG, "anim percent:" + percent);
        }
        // The arc paint and bounds are set up once, from the clipRect present at the first call.
        if(!arcInitialized){
            arcInitialized = true;
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setColor(0xffffffff);
            arcPaint.setStrokeCap(Paint.Cap.ROUND);//结尾
            arcPaint.setStrokeWidth(DeviceUtils.dip2px(getContext(), 2.0f));//粗细
            arcPaint.setAntiAlias(true);//抗锯齿

            //将圆弧画在距离所在控件边上dp2.5的位置
            float offset = DeviceUtils.dip2px(getContext(), 2.5f);
            arcRect = new RectF(clipRect.left + offset, clipRect.top + offset, clipRect.right - offset, clipRect.bottom - offset);//设置两点 构成矩形
        }

        canvas.save();
        // The sweep, 270 - startAngle, equals 360 * percent, so the arc always ends at the top and
        // shrinks from a full circle to nothing. For example, percent 0.4 gives a start of 126 and
        // a sweep of 144 degrees.
        float startAngle = (float) (-90 + 360 * (1 - percent));//弧圈开始角度。 -90顶部，0是右侧 就是“3”点钟方向的位置
        canvas.drawArc(arcRect, startAngle, 270 - startAngle, false, arcPaint);
        canvas.restore();
    }

    private void drawBottom(Canvas canvas) {
        //画 miit
        drawMiit(canvas);
    }

    private Bitmap getBottomSingleLogo() {
        if(bottomSingleLogo == null) {
            bottomSingleLogo = BitmapFactory.decodeResource(getResources(), R.drawable.splash_bottom_logo_icon_single);
        }
        return bottomSingleLogo;
    }

    /**
     * The bottom margin steps with the screen width in pixels: a 1080 px wide screen gets 30, and
     * any width below 600 gets 14.
     */
    public static int getMarginBottomForVideoMode() {
        int width = DeviceUtils.getScreenWidth(KGCommonApplication.getContext());
        if (width >= 1500) {
            return 50;
        } else if (width >= 1000) {
            return 30;
        } else if (width >= 600) {
            return 20;
        }
        return 14;
    }


    private void drawMiit(Canvas canvas) {
        // Always passes false, so the banner uses the non-video background color.
        drawMiitBanner(canvas, false);
    }

    /**
     * Decodes the arrow, scales it to a 12dp square and caches the scaled copy for every later
     * frame.
     */
    private Bitmap getMiitRightArrow() {
        if(miitRightArrow == null) {
            Bitmap rawArrow = null;
            try {
                rawArrow = BitmapFactory.decodeResource(getResources(), R.drawable.kg_splash_miit_right_arrow);
                int width = DeviceUtils.dip2px(12.0f);
                int height = DeviceUtils.dip2px(12.0f);
                int rawW = rawArrow.getWidth();
                int rawH = rawArrow.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale((width * 1.0f) / rawW, (height * 1.0f) / rawH);
                miitRightArrow = Bitmap.createBitmap(rawArrow, 0, 0, rawW, rawH, matrix, true);
            } finally {
                // createBitmap may return the source bitmap itself, so the raw bitmap is recycled
                // only when a separate scaled copy was made.
                if (rawArrow != null && rawArrow != miitRightArrow) {
                    rawArrow.recycle();
                }
            }
        }
        return miitRightArrow;
    }

    private void drawMiitBanner(Canvas canvas, boolean isVideo) {
        // A null or empty miitRect hides the banner.
        if(miitRect == null || miitRect.isEmpty()){
            return;
        }
        Bitmap arrowBitmap = getMiitRightArrow();
        // Geometry, text position and paints are set once. A later setMiitRect is ignored, and
        // text set later is still placed using the first text's measured width.
        if(!miitInitialized){
            miitInitialized = true;
            int height = miitRect.height();
            int width = miitRect.width();
            int paddingWidth = DeviceUtils.dip2px(4.0f);
            float horiPaddingPercent = 0.05f;
            float vertPaddingPercent = 0.15f;
            // Insets the pill by 5% of the width on each side and 15% of the height at top and
            // bottom. For example, a 600x100 rect gives a 540x70 rounded rect.
            miitRoundRect = new RectF(miitRect.left + width * horiPaddingPercent, miitRect.top + height * vertPaddingPercent, miitRect.right - width * horiPaddingPercent, miitRect.bottom - height * vertPaddingPercent);
            float borderPadding = DeviceUtils.dip2px(1.0f);
            // The border rect sits 1dp outside the filled rect, and the border stroke uses that
            // same 1dp width.
            miitBorderRect = new RectF(miitRoundRect.left - borderPadding, miitRoundRect.top - borderPadding, miitRoundRect.right + borderPadding, miitRoundRect.bottom + borderPadding);
            // The corner radius on both axes is the full height of the rounded rect.
            miitRadiusY = miitRadiusX = miitRoundRect.height();


            miitTextPaint.setTextSize(DeviceUtils.dip2px(getContext(), 16.0f));
            miitTextPaint.setColor(0xffffffff);
            miitTextPaint.setAntiAlias(true);
            miitTextWidth = miitTextPaint.measureText(miitText);


            // Text, a 4dp gap and the arrow are centered as one group: the text starts half the
            // group's width left of center, and the arrow follows after the gap.
            miitTextX = miitRect.centerX() - ((miitTextWidth + arrowBitmap.getWidth() + paddingWidth) / 2);

            float x2 = miitTextPaint.ascent();//负值
            float y2 = miitTextPaint.descent();//正值
            miitTextY = miitRect.centerY() - ((x2 + y2)/2.0f) ;

            // The arrow is centered vertically on the banner.
            miitArrowY = miitRect.centerY() - (arrowBitmap.getHeight() / 2.0f);

            miitArrowX = miitTextX + miitTextWidth + paddingWidth ;

            miitBackgroundPaint.setAntiAlias(true);
            miitBackgroundPaint.setColor(isVideo ? miitBackgroundColorMedia : miitBackgroundColor);

            miitBorderPaint.setAntiAlias(true);
            miitBorderPaint.setColor(getResources().getColor(R.color.white_10alpha));
            miitBorderPaint.setStyle(Paint.Style.STROKE);
            miitBorderPaint.setStrokeWidth(borderPadding);
        }
        canvas.save();
        canvas.drawRoundRect(miitRoundRect, miitRadiusX, miitRadiusY, miitBackgroundPaint);
        canvas.drawRoundRect(miitBorderRect, miitRadiusX, miitRadiusY, miitBorderPaint);

        canvas.drawText(miitText, miitTextX, miitTextY, miitTextPaint);
        canvas.drawBitmap(arrowBitmap, miitArrowX, miitArrowY, bitmapPaint);
        canvas.restore();
    }

    private Bitmap getBottomLogo() {
        if(bottomLogo == null) {
            bottomLogo = BitmapFactory.decodeResource(getResources(), R.drawable.splash_bottom_ktv_logo);
        }
        return bottomLogo;
    }


    /**
     * Stores the image and the countdown length, then restarts with the bitmap loop. A drawable
     * set earlier is not cleared and still takes precedence. The new duration applies only if the
     * timer has not yet been created.
     */
    public void showBitmap(Bitmap b, long duration) {
        this.bitmap = b;
        durationMs = duration;
        restartDrawing();
    }

    public void setMiitRect(Rect miitRect) {
        this.miitRect = miitRect;
    }

    public void setMiitClickString(String s){
        miitText = s;
    }

    /**
     * Creates and starts the timer once; later calls do nothing, even after durationMs changes. It
     * ticks every 5 ms, writing the time left into remainingMs, and onFinish sets it to 0, which
     * stops the bitmap and overlay loops at their next repost check.
     */
    private void startCountDown() {
        if(durationMs > 0 && countDownTimer == null){
            final long duration = durationMs;
            if(LogUtils.isDebug) {
                LogUtils.debug(TAG, "countDown:" + duration);
            }
            remainingMs = duration;
            countDownTimer = new CountDownTimer(duration, 5) {//计时间隔时间
                @Override
                public void onTick(long millisUntilFinished) {
                    remainingMs = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    remainingMs = 0;
                    if (LogUtils.isDebug) {
                        LogUtils.warn(TAG, "CountDownTimer onFinish");
                    }
                }
            };
            countDownTimer.start();//开始定时
        }
    }

    /**
     * Leaves durationMs unchanged, so the countdown and the loop's lifetime follow whatever
     * duration was set before.
     */
    public void showDrawable(Drawable drawable) {
        this.drawable = drawable;
        restartDrawing();
    }

    /**
     * Drops any movie and any pending movie or overlay frames, so only the bitmap loop runs. If
     * the surface does not exist yet, surfaceCreated starts that loop later.
     */
    private void restartDrawing(){
        movie = null;
        workHandler.removeCallbacks(movieRunnable);
        workHandler.removeCallbacks(countDownRunnable);
        if(surfaceReady) {
            workHandler.postTask(bitmapRunnable);
        }
    }

    public void setBetaVisible(boolean visible) {
        betaVisible = visible;
    }

    public void setSkipVisible(boolean visible) {
        skipVisible = visible;
    }

    public void setBottomVisible(boolean visible) {
        bottomVisible = visible;
    }

    public void setVideoMode(boolean videoMode){
        this.videoMode = videoMode;
    }

    public void setClipRect(Rect rect){
        clipRect = rect;
    }


    private void onMovieFinished() {
        if(!movieEnded) {
            movieEnded = true;
        }
        // Finishing the movie releases everything, which includes quitting the work thread.
        release();
    }

    /**
     * Cancels pending movie and bitmap frames, quits the work thread's looper, drops all content
     * and cancels the timer. Once the looper has quit, frames posted afterwards do not run.
     */
    public void release(){
        workHandler.removeCallbacks(movieRunnable);
        workHandler.removeCallbacks(bitmapRunnable);
        if(workThread != null && workThread.isAlive()){
            workThread.quit();
        }
        drawable = null;
        bitmap = null;
        movie = null;
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    public abstract static class SplashStateListener{
    }
}
