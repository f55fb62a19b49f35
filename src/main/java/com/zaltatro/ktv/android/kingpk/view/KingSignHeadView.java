/*
 * Draws a row of overlapping circular avatars and animates each change to their URL list as a
 * queue of steps that run one at a time. setHeadUrls compares the new list with currentUrls. It
 * puts new URLs in pendingUrls and puts visible heads whose URL was dropped in leavingHeads, then
 * requests layout. onMeasure works out the row's x positions, and onLayout fills animationQueue.
 * Each step runs on one shared ValueAnimator, and HeadAnimatorListener chains the next: every
 * leaving head shrinks away, the remaining heads slide to packed positions, then pending heads fly
 * in one by one.
 */
package com.zaltatro.ktv.android.kingpk.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 依次以动画登入、登出并移动的圆形头像队列
 */

public class KingSignHeadView extends View {
    /**
     * startOffsetX and endOffsetX bound the whole row in px and are set in onMeasure; a head's
     * currentX is its right edge, so the head at index i of visibleHeads rests at endOffsetX - i *
     * headSpacing.
     */
    private int startOffsetX;
    private int endOffsetX;
    private int headSpacing;//头像之间的间距
    /**
     * Used as the right-edge x where an appearing head starts, a third of headSize left of
     * startOffsetX, so the head slides in from beyond the leftmost slot.
     */
    private int headTopY;//新登入头像的起始X值
    private float headSize;//头像直径
    private int borderWidth;
    private int borderColor;
    private Paint fillPaint;
    private Paint borderPaint;
    private Matrix shaderMatrix;
    private RectF headBounds;
    private Bitmap defaultHeadBitmap;

    /**
     * Values of HeadAnimation.type; each step's duration is one of the millisecond constants
     * below.
     */
    private final int TYPE_APPEAR = 0;//头像登入
    private final int TYPE_DISAPPEAR = 1;//头像登出
    private final int TYPE_MOVE = 2;//头像移动
    private final int SHORT_DURATION = 300;//头像登出时间
    private final int APPEAR_DURATION = 500;//头像登入时间
    private final int MOVE_DURATION = 400;//头像移动时间

    /**
     * The URL list last accepted by setHeadUrls; onMeasure sizes the row by its count, which
     * includes URLs not shown yet.
     */
    private List<String> currentUrls = new ArrayList<String>();

    private LinkedList<String> pendingUrls = new LinkedList<String>();//待呈现的头像url
    private LinkedList<HeadInfo> visibleHeads = new LinkedList<HeadInfo>();//可见的头像Info
    private LinkedList<HeadInfo> leavingHeads = new LinkedList<HeadInfo>();//待登出的头像Info
    /**
     * Steps are added with push, so the newest step goes to the front and runs next; this lets a
     * finishing step put its follow-up ahead of anything already queued.
     */
    private LinkedList<HeadAnimation> animationQueue = new LinkedList();//使用队列消化动画效果

    /**
     * Fixed pool of six HeadInfo objects keyed by tag; a slot with visible == 0 is free for
     * showNextHead, so at most six heads are shown at once.
     */
    private Map<Integer, HeadInfo> headSlots = new HashMap<Integer, HeadInfo>();
    /**
     * True while a step runs; while it is set, setHeadUrls defers and onLayout queues nothing.
     */
    private boolean animating = false;
    private ValueAnimator animator;

    private List<String> pendingNewUrls = new ArrayList<String>();//当前动画执行中时接收的待执行效果的新的url列表
    private Handler handler;
    /**
     * Message id for the deferred setHeadUrls retry.
     */
    public int MSG_REFRESH = 291;

    public KingSignHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Checks every 2 s until animating is false, then applies the last list saved in
        // pendingNewUrls.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (animating) {//如果还在动画中，继续等待2s
                    this.sendEmptyMessageDelayed(MSG_REFRESH, 2000);
                } else {
                    if (CollectionUtils.isNotEmpty(pendingNewUrls)) {
                        setHeadUrls(pendingNewUrls);
                    }
                }
            }
        };
        initPaints();
    }

    public KingSignHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        // All sizes are fixed in dp; heads 65 dp wide placed 30 dp apart overlap one another.
        headSize = CommonUtils.dip2px(getContext(), 65);
        headSpacing = CommonUtils.dip2px(getContext(), 30);
        borderWidth = CommonUtils.dip2px(getContext(), 1.6f);
        borderColor = Color.parseColor("#5029B8");
        shaderMatrix = new Matrix();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headBounds = new RectF();

        // Fallback drawn for any head whose URL has no usable cached bitmap yet.
        defaultHeadBitmap = BitmapFactory.decodeResource(getResources(), com.zaltatro.common.R.drawable.ktv_zone_fans_follow_item_head_bg);
        headSlots.put(0, new HeadInfo(0));
        headSlots.put(1, new HeadInfo(1));
        headSlots.put(2, new HeadInfo(2));
        headSlots.put(3, new HeadInfo(3));
        headSlots.put(4, new HeadInfo(4));
        headSlots.put(5, new HeadInfo(5));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bm;
        // Heads are drawn in visibleHeads order, so each later head is painted over the one before
        // it.
        int numHeads = visibleHeads.size();
        for (int i = 0; i < numHeads; i++) {
            HeadInfo head = visibleHeads.get(i);
            bm = bitmapCache.get(head.headUrl);
            if (bm == null || bm.isRecycled()) {
                bm = defaultHeadBitmap;
            }
            if (bm == null || bm.isRecycled()) {
                continue;
            }
            canvas.save();
            //平移位置
            canvas.translate(head.currentX - headSize, 0);
            // The translate above moves the origin to the head's left edge, because currentX marks
            // its right edge; the bounds span the full view height, so the circle is centred
            // vertically.
            headBounds.set(0, 0, headSize, getHeight());
            if (head.scale != 1.0f) {//缩放大小
                // Scaling about the centre of the bounds makes a leaving head shrink in place as
                // scale falls to 0.
                canvas.scale(head.scale, head.scale, headBounds.width() / 2, headBounds.height() / 2);
            }
            //使用bitmap着色绘制圆形头像
            BitmapShader shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Stretches the bitmap to headSize on each axis so the circle is filled whatever the
            // bitmap's size or aspect.
            shaderMatrix.setScale(headSize / (float) bm.getWidth(), headSize / (float) bm.getHeight());
            shader.setLocalMatrix(shaderMatrix);
            fillPaint.setShader(shader);
            canvas.drawCircle(headBounds.centerX(), headBounds.centerY(), headSize / 2, fillPaint);
            // The radius is pulled in by half the stroke width, so the outer edge of the border
            // meets the edge of the filled circle instead of spilling past it.
            canvas.drawCircle(headBounds.centerX(), headBounds.centerY(), (headSize - borderWidth) / 2, borderPaint);

            fillPaint.setShader(null);
            canvas.restore();
        }
    }

    /**
     * Runs the first queued step on a fresh 0-to-100 ValueAnimator. Its listeners move the heads
     * during the step and start the following step when it ends.
     */
    public void startNextAnimation() {
        if (animationQueue.isEmpty()) {
            // animating turns false here or on detach, which lets setHeadUrls and onLayout
            // act again.
            animating = false;
            return;
        }
        // Listeners are removed before cancel so the cancelled animator's onAnimationEnd cannot
        // start a second chain alongside the new one.
        if (animator != null && animator.isRunning()) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        animating = true;
        HeadAnimation animation = animationQueue.poll();
        animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new HeadUpdateListener(animation));
        animator.addListener(new HeadAnimatorListener(animation));
        animator.setDuration(animation.duration);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling without listeners stops the chain; steps still in animationQueue stay there
        // and run on the next startNextAnimation, for example from onLayout.
        if (animator != null && animator.isRunning()) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animating = false;
        }
    }

    /**
     * Stops the animation and removes any pending retry message; it also drops every cached
     * bitmap, so onDraw falls back to the default head.
     */
    public void release() {
        if (animator != null && animator.isRunning()) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        bitmapCache.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * When a step begins, sets its start and target positions; when it ends, updates the head
     * lists, queues any follow-up step and starts the next one.
     */
    class HeadAnimatorListener implements Animator.AnimatorListener {
        HeadAnimation animation;

        public HeadAnimatorListener(HeadAnimation animation) {
            this.animation = animation;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (this.animation == null) {
                return;
            }
            if (this.animation.type == TYPE_APPEAR || this.animation.type == TYPE_DISAPPEAR) {
                HeadInfo headInfo = headSlots.get(this.animation.headTag);
                if (headInfo == null) {
                    return;
                }
                if (this.animation.type == TYPE_APPEAR) {
                    // The new head's index is visibleHeads.size() before it is added, so with two
                    // heads shown it lands at endOffsetX - 2 * headSpacing.
                    headInfo.fromX = headTopY;
                    headInfo.currentX = headTopY;
                    headInfo.toX = endOffsetX - visibleHeads.size() * headSpacing;
                    headInfo.visible = 1;
                    headInfo.scale = 1.0f;
                    visibleHeads.add(headInfo);
                } else if (this.animation.type == TYPE_DISAPPEAR) {
                    headInfo.scale = 1.0f;
                }
            } else if (this.animation.type == TYPE_MOVE) {
                HeadInfo headInfo;
                int numHeads = visibleHeads.size();
                // Every remaining head is given a new target: the packed position for its current
                // index, measured from where it stands now. This closes the gaps left by removed
                // heads.
                for (int i = 0; i < numHeads; i++) {
                    headInfo = visibleHeads.get(i);
                    headInfo.fromX = headInfo.currentX;
                    headInfo.toX = endOffsetX - headSpacing * i;
                }
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (this.animation == null) {
                startNextAnimation();
                return;
            }
            if (this.animation.type == TYPE_APPEAR || this.animation.type == TYPE_DISAPPEAR) {
                HeadInfo headInfo = headSlots.get(this.animation.headTag);
                if (headInfo == null) {
                    return;
                }
                if (this.animation.type == TYPE_APPEAR) {
                    // Chains the arrivals: each finished APPEAR queues the next pending URL until
                    // pendingUrls is empty or no slot is free.
                    if (!pendingUrls.isEmpty()) {
                        showNextHead();
                    }
                } else if (this.animation.type == TYPE_DISAPPEAR) {
                    headInfo.scale = 1.0f;
                    // Clearing visible returns the slot to the pool; once the last leaving head is
                    // gone, a MOVE is pushed to the front so the packing runs next.
                    headInfo.visible = 0;
                    visibleHeads.remove(headInfo);
                    leavingHeads.remove(headInfo);
                    if (leavingHeads.isEmpty()) {
                        animationQueue.push(new HeadAnimation(TYPE_MOVE, MOVE_DURATION));
                    }
                }
            } else if (this.animation.type == TYPE_MOVE && !pendingUrls.isEmpty()) {
                // After packing, the first pending URL starts to arrive.
                showNextHead();
            }

            startNextAnimation();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Maps the animator's 0-to-100 value onto head positions or scale with integer maths, e.g.
     * fromX 287 and toX 727 at value 50 give 287 + 440 * 50 / 100 = 507.
     */
    class HeadUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        HeadAnimation animation;

        public HeadUpdateListener(HeadAnimation animation) {
            this.animation = animation;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (this.animation == null) {
                return;
            }
            int value = (Integer) animation.getAnimatedValue();
            if (this.animation.type == TYPE_APPEAR || this.animation.type == TYPE_DISAPPEAR) {
                HeadInfo headInfo = headSlots.get(this.animation.headTag);
                if (headInfo == null) {
                    return;
                }
                if (this.animation.type == TYPE_APPEAR) {
                    headInfo.currentX = headInfo.fromX + (headInfo.toX - headInfo.fromX) * value / 100;
                    invalidate();
                } else if (this.animation.type == TYPE_DISAPPEAR) {
                    // scale runs from 1.0 down to 0.0, e.g. 0.25 at value 75.
                    headInfo.scale = 1.0f * (100 - value) / 100;
                    invalidate();
                }
            } else if (this.animation.type == TYPE_MOVE) {
                HeadInfo headInfo;
                int numHeads = visibleHeads.size();
                for (int i = 0; i < numHeads; i++) {
                    headInfo = visibleHeads.get(i);
                    headInfo.currentX = headInfo.fromX + (headInfo.toX - headInfo.fromX) * value / 100;
                }
                invalidate();
            }
        }
    }

    /**
     * Binds the oldest pending URL to a free slot and pushes its APPEAR to the front; with all six
     * slots taken it does nothing, and the URL stays pending.
     */
    private void showNextHead() {
        HeadInfo next = getInvisibleHeadInfo();
        if (next != null && !pendingUrls.isEmpty()) {
            String url = pendingUrls.poll();
            next.headUrl = url;
            animationQueue.push(new HeadAnimation(TYPE_APPEAR, next.tag, APPEAR_DURATION));
        }
    }

    /**
     * Decoded bitmaps keyed by URL; Glide fills it asynchronously from setHeadUrls, and onDraw
     * reads it.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    public void setHeadUrls(List<String> urls) {
        if (animating) {//当前动画执行中的话，则跳出并定时重试
            // Only the latest list is kept while waiting; an earlier deferred list is overwritten
            // and the 2 s timer restarts.
            pendingNewUrls.clear();
            pendingNewUrls.addAll(urls);
            handler.removeMessages(MSG_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 2000);
            return;
        }
        // An unchanged list does nothing, so repeated identical updates start no animation.
        if (CollectionUtils.isEqual(urls, currentUrls)) {
            return;
        }
        //加载尚未缓存的头像bitmap
        for (int i = 0; i < urls.size(); i++) {
            // Each uncached URL is fetched; when the bitmap arrives it is cached and the view
            // redrawn, so a head may show the default image first.
            final String url = urls.get(i);
            Bitmap bitmap = bitmapCache.get(url);
            if (bitmap != null && !bitmap.isRecycled()) {
                continue;
            }
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null && !resource.isRecycled()) {
                        bitmapCache.put(url, resource);
                        invalidate();
                    }
                }
            };
            Glide.with(getContext()).load(url).asBitmap().into(target);
        }
        // A new diff replaces any previous one: urls still pending from an earlier list are
        // dropped unless the new list still holds them.
        leavingHeads.clear();
        // Removing the old pending URLs from currentUrls makes them count as new again if the new
        // list still holds them, so they go back into pendingUrls below.
        currentUrls.removeAll(pendingUrls);
        pendingUrls.clear();
        boolean found;
        // A URL missing from currentUrls is queued to appear, in the order of urls; e.g. old [a,
        // b, c] and new [b, c, d] queue d.
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            found = false;
            for (int x = 0; x < currentUrls.size(); x++) {
                if (TextUtils.equals(url, currentUrls.get(x))) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                pendingUrls.add(url);
            }
        }
        // A dropped URL marks the first visible head showing it as leaving; in the example, a's
        // head leaves.
        for (int x = 0; x < currentUrls.size(); x++) {
            String url = currentUrls.get(x);
            found = false;
            for (int i = 0; i < urls.size(); i++) {
                if (TextUtils.equals(url, urls.get(i))) {
                    found = true;
                    break;
                }
            }
            if (!found && !visibleHeads.isEmpty()) {
                for (HeadInfo headInfo : visibleHeads) {
                    if (TextUtils.equals(url, headInfo.headUrl)) {
                        leavingHeads.push(headInfo);
                        break;
                    }
                }
            }
        }
        // currentUrls now holds the whole new list, including URLs still pending, and onMeasure
        // sizes the row from it.
        currentUrls.clear();
        currentUrls.addAll(urls);
        requestLayout();
        pendingNewUrls.clear();
    }

    private HeadInfo getInvisibleHeadInfo() {
        for (HeadInfo headInfo : headSlots.values()) {
            if (headInfo.visible == 0) {
                return headInfo;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Centres a row whose width is one headSize plus one spacing per extra head. E.g. headSize
        // 195, headSpacing 90, width 1080 and 3 URLs give offsetWidth 375, startOffsetX 352,
        // endOffsetX 727 and headTopY 287.
        int numHeads = currentUrls.size();
        if (numHeads > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int offsetWidth = (int) (headSize + (numHeads - 1) * headSpacing);
            startOffsetX = (width - offsetWidth) / 2;
            endOffsetX = startOffsetX + offsetWidth;
            headTopY = (int) (startOffsetX - headSize / 3);
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skipped while a step runs, so a layout pass cannot queue duplicate steps for the same
        // diff.
        if (animating) {
            return;
        }
        if (!leavingHeads.isEmpty()) {
            for (HeadInfo headInfo : leavingHeads) {
                // One DISAPPEAR for each leaving head; the MOVE follows only after the last of
                // them ends, from onAnimationEnd.
                animationQueue.push(new HeadAnimation(TYPE_DISAPPEAR, headInfo.tag, SHORT_DURATION));
            }
        }
        // With nothing leaving, the chain starts with a MOVE whose end starts the first arrival.
        if (leavingHeads.isEmpty() && !pendingUrls.isEmpty()) {
            animationQueue.push(new HeadAnimation(TYPE_MOVE, MOVE_DURATION));
        }
        // When nothing was queued, this also sets animating back to false.
        startNextAnimation();
    }

    /**
     * One queued step; headTag names the slot for APPEAR and DISAPPEAR. MOVE does not use it and
     * acts on every visible head.
     */
    class HeadAnimation {
        public int type = 0;
        public int headTag = 0;
        public int duration = 0;

        public HeadAnimation(int type, int duration) {
            this.type = type;
            this.duration = duration;
        }

        public HeadAnimation(int type, int headTag, int duration) {
            this.type = type;
            this.headTag = headTag;
            this.duration = duration;
        }
    }

    /**
     * State of one slot: visible is 1 while the head is in visibleHeads, fromX and toX are the
     * current step's endpoints, and currentX is the drawn right edge.
     */
    class HeadInfo {
        public int tag = 0;
        public String headUrl;
        public int visible = 0;
        public int fromX, currentX, toX;
        public float scale;

        public HeadInfo(int tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "tag:" + tag + " currentX:" + currentX + " fromX:" + fromX + " toX:" + toX + " visible:" + visible + " scale:" + scale + " headUrl:" + headUrl;
        }
    }
}
