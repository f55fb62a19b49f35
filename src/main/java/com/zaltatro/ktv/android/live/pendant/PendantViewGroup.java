/*
 * Shows a set of web-view pendants one at a time inside a frame and lets the user swipe
 * horizontally between them, or flips them automatically. bind() builds one view per pendant info,
 * keyed by its number. Each view reports its own visibility and size through a callback, and that
 * report adds it as a child or removes it, kept in sort-key order in slots. currentId marks the
 * shown pendant, and touch handling moves a neighbour in from the side. When an animation or drag
 * ends, refreshAfterChange applies any removals that were deferred while it ran.
 */
package com.zaltatro.ktv.android.live.pendant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.android.common.widget.anim.AnimationUtil;
import com.zaltatro.ktv.android.live.enitity.KtvPendantInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * 挂件显示控制器
 */

public class PendantViewGroup extends FrameLayout {
    /**
     * Every pendant created by the last bind or reload, keyed by its pendant number, whether or
     * not it is currently a child view.
     */
    private SparseArray<WebViewPendant> pendants;
    /**
     * Pendant number of the shown pendant; 0 (or any value not in slots) means none is current.
     */
    private int currentId;

    private int maxWidth;
    private int maxHeight;
    /**
     * Set when a hide or remove report arrives during an animation or drag; refreshSlots then
     * applies the recorded slot states.
     */
    private boolean needsRefresh;
    /**
     * True while an auto flip or a swipe-settle animation runs; while set, hide reports are
     * deferred and a new drag is not started.
     */
    private boolean animating;
    private PendantController.AutoRunHandler autoRunHandler;
    private int parentWidth;

    /**
     * The pendants that have reported themselves shown, in ascending sortKey order; its size is
     * the count returned by getShowPendantCount.
     */
    private List<PendantSlot> slots = Collections.synchronizedList(new ArrayList<PendantSlot>());

    //滑动相关
    private float touchDownX;
    /**
     * True from ACTION_DOWN until the move has a clear horizontal or vertical direction, or until
     * a swipe is ruled out.
     */
    private boolean gestureUndecided = true;
    private float[] touchDownRaw = new float[2];
    /**
     * True once the gesture is judged horizontal; from then on onInterceptTouchEvent takes the
     * events from child pendants.
     */
    private boolean scrolling;
    /**
     * 已到达边界，等待缓冲动画刷新
     */
    private boolean settling;
    /**
     * Horizontal finger travel since ACTION_DOWN, in pixels; a value of 0 or more counts as a drag
     * to the right.
     */
    private int scrollOffset;
    private int lastScrollOffset;
    /**
     * Pendant numbers of the pendant being dragged out and of the neighbour being dragged in; 0
     * means the pair is not chosen yet.
     */
    private int scrollFromId;
    private int scrollToId;

    private DelegateFragment fragment;
    private PendantListener listener;
    private boolean active;
    private int reloadFlag = 0;

    public PendantViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PendantViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null or empty list returns at once and keeps the current pendants. Otherwise every
     * existing pendant is destroyed first, so fragment and listener must be set before
     * createPendants runs; setAutoRunHandler must already have been called because clear stops it.
     */
    public void bind(DelegateFragment fragment, List<KtvPendantInfo> ktvPendantInfos, PendantListener listener) {
        if (!CollectionUtils.isNotEmpty(ktvPendantInfos)) {
            return;
        }
        clear();
        this.fragment = fragment;
        this.listener = listener;
        createPendants(ktvPendantInfos);
    }

    /**
     * 发送指令给所有webview
     */
    public void notifyPendants(int cmd, String data) {
        if (pendants == null) {
            return;
        }
        // Sends to every created pendant, including hidden ones that are not attached as children.
        for (int i = 0, size = pendants.size(); i < size; i++) {
            WebViewPendant pendant = pendants.valueAt(i);
            if (pendant != null) {
                pendant.sendDataToHtml(cmd, data);
            }
        }
    }

    /********
     * 界面联动
     **********/

    public void setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
    }

    public void clear() {
        // Destroys every pendant view, empties slots and resets currentId to 0, then tells the
        // listener through onCleared.
        resetState();
    }

    public void setAutoRunHandler(PendantController.AutoRunHandler autoRunHandler) {
        this.autoRunHandler = autoRunHandler;
    }

    /**
     * 获取展示的挂件数量
     */
    public int getShowPendantCount() {
        return slots.size();
    }

    /**
     * 自动轮播动画
     */
    public void autoFlip(int playTimes) {
        // Needs at least two shown pendants. playTimes is passed as the distance values of all
        // three animators, so 0 or a negative value does nothing.
        if (getShowPendantCount() <= 1 || playTimes <= 0) {
            return;
        }
        animating = true;
        // If currentId is not among the slots, every visible child is hidden and the flip starts
        // from the first slot.
        int currentIndex = indexOfPendant(currentId);
        if (currentIndex < 0) {
            currentId = slots.get(0).pendantId;
            currentIndex = 0;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != null && child.getVisibility() == VISIBLE) {
                    child.setVisibility(GONE);
                }
            }
        }

        // Advances by one and wraps; with slots [A, B, C] and C current, index 2 + 1 = 3 wraps to
        // 0, so A comes next.
        int nextIndex = currentIndex + 1;
        nextIndex = nextIndex >= getShowPendantCount() ? 0 : nextIndex;
        final PendantSlot nextSlot = slots.get(nextIndex);
        final WebViewPendant pendant = getPendant(currentId);
        final WebViewPendant nextPendant = getPendant(nextSlot.pendantId);
        // A missing view cannot be animated, so the flip is abandoned and deferred slot changes
        // are applied straight away.
        if (pendant == null || nextPendant == null) {
            animating = false;
            refreshAfterChange();
            return;
        }
        // 展示两个，来回切换
        int scrollDuration = 400;
        // The outgoing pendant travels from 0 to -playTimes while the incoming one travels from
        // playTimes to 0, both over 400 ms; scrollOutBack then returns the outgoing one to 0 in 20
        // ms, after it has been hidden.
        ObjectAnimator scrollOut = AnimationUtil.createFlyFromLtoR(pendant, 0, -playTimes, scrollDuration, 0);
        ObjectAnimator scrollOutBack = AnimationUtil.createFlyFromLtoR(pendant, -playTimes, 0, 20, 0);
        ObjectAnimator scrollIn = AnimationUtil.createFlyFromLtoR(nextPendant, playTimes, playTimes - playTimes, scrollDuration, 0);
        // The end of scrollOut completes the flip: the old pendant is hidden, the next one becomes
        // current and the listener gets its new index. animating is cleared before
        // refreshAfterChange so deferred removals can run.
        scrollOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pendant.setVisibility(GONE);
                currentId = nextSlot.pendantId;
                if (listener != null) {
                    listener.onCurrentChanged(indexOfPendant(currentId), getShowPendantCount());
                }
                animating = false;
                refreshAfterChange();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                pendant.setVisibility(VISIBLE);
            }
        });
        // A second listener on the same animator, so both pendants become visible when the slide
        // starts.
        scrollOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                nextPendant.setVisibility(VISIBLE);
            }
        });
        AnimatorSet set = new AnimatorSet();
        // scrollOut and scrollIn run together, and the 20 ms reset starts only once both have
        // finished.
        set.play(scrollOut).with(scrollIn).before(scrollOutBack);
        set.start();
    }

    /**
     * 获取最大挂件的布局参数
     */
    public int[] getMaxPendantLayoutSize() {
        // Returns {width, height} as the largest layout-parameter values over all children,
        // starting from 0; negative values such as WRAP_CONTENT never win. For widths 190 and
        // WRAP_CONTENT the result is 190, and if every height is WRAP_CONTENT the height is 0.
        int[] sizes = new int[2];
        int childCount = getChildCount();
        if (childCount == 0) {
            return sizes;
        }
        for (int i = 0; i < childCount; i++) {
            FrameLayout.LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            sizes[0] = Math.max(lp.width, sizes[0]);
            sizes[1] = Math.max(lp.height, sizes[1]);
        }
        return sizes;
    }

    /**
     * Takes the events from child pendants once a horizontal swipe is under way, or whenever the
     * listener asks for interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrolling || (listener != null && listener.isInterceptEnabled());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This bookkeeping runs before the event reaches the children, so a swipe can be
        // recognised even when a web view would consume it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownRaw[0] = ev.getRawX();
                touchDownRaw[1] = ev.getRawY();
                touchDownX = ev.getX();
                resetGesture();
                if (LogUtils.isDebug()) {
                    LogUtils.debug("PendantViewGroup", "dispatchTouchEvent ACTION_DOWN : " + touchDownRaw[0] + ", " + touchDownRaw[1] + ", " + touchDownX);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction is decided once per gesture, and as soon as the two deltas differ.
                // A horizontal lead or an equal split means scrolling, but the equal case never
                // ends the undecided state. With an animation running or fewer than two pendants,
                // the gesture is settled as not scrolling.
                if (gestureUndecided) {
                    if (animating || getShowPendantCount() < 2) {
                        gestureUndecided = false;
                    } else {
                        float dx = Math.abs(ev.getRawX() - touchDownRaw[0]);
                        float dy = Math.abs(ev.getRawY() - touchDownRaw[1]);
                        if (dx > dy || dx < dy) {
                            // 不是模棱两可的状态了
                            gestureUndecided = false;
                        }
                        if (!gestureUndecided) {
                            scrolling = dx >= dy;
                        }
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("PendantViewGroup", "dispatchTouchEvent ACTION_MOVE : " + dx + ", " + dy + ", " + scrolling);
                        }
                    }
                }
                // settling blocks further moves after finishScroll has begun, until the next
                // ACTION_DOWN or ACTION_UP resets the gesture. Travelling a full parentWidth, or
                // failing to set up the pair, ends the drag at once.
                if (scrolling && !settling) {
                    scrollOffset = (int) (ev.getX() - touchDownX);
                    if (Math.abs(scrollOffset) >= parentWidth) {
                        finishScroll();
                    } else if (!scrollPendants()) {
                        finishScroll();
                    }
                }
                // Auto flipping is paused on every move and resumed on release or cancel.
                autoRunHandler.stop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                autoRunHandler.restart();
                if (scrolling) {
                    finishScroll();
                }
                resetGesture();
                break;
            default:
                break;
        }
        boolean r = super.dispatchTouchEvent(ev);
        // Events go to the listener only while no swipe is in progress. An ACTION_DOWN is passed
        // on only if a child handled it, while later actions are always passed on.
        if (!scrolling && (r || ev.getAction() != MotionEvent.ACTION_DOWN) && listener != null) {
            listener.onForwardTouch(ev);
        }
        return r;
    }

    /**
     * Resets the per-gesture flags and offsets but keeps scrollFromId/scrollToId, which
     * finishScroll clears itself.
     */
    private void resetGesture() {
        scrollOffset = lastScrollOffset = 0;
        gestureUndecided = true;
        scrolling = false;
        settling = false;
    }

    private void resetScrollState() {
        scrollFromId = scrollToId = 0;
    }

    /**
     * 更新滚动参数
     *
     * @return 是否可以滚动
     */
    private boolean scrollPendants() {
        // Returns false when there is only one shown pendant or no parent width yet, and also when
        // either pendant of the pair has no view. The caller then ends the drag.
        if (getShowPendantCount() == 1 || parentWidth <= 0) {
            return false;
        }
        // 定义滚动参数
        boolean scrollToRight = scrollOffset >= 0;
        boolean lastScrollToRight = lastScrollOffset >= 0;

        // A change of drag direction puts the previously chosen neighbour back at margin 0 and
        // hides it. Clearing both ids then makes the block below pick a new neighbour on the other
        // side.
        if (scrollToRight != lastScrollToRight) {
            // 重置，以刷新滚动参数
            if (LogUtils.isDebug()) {
                LogUtils.debug("PendantViewGroup", "updateScrollPendantParam scrollToRight = " + scrollToRight
                        + ", lastScrollToRight = " + lastScrollToRight
                        + ", mScrollNextPendantNum = " + scrollToId);
            }
            if (scrollToId != 0) {
                resetPendant(getPendant(scrollToId), false);
            }
            resetScrollState();
        }
        boolean scrollInit = false;
        lastScrollOffset = scrollOffset;
        // Picks the pair once per direction. Dragging right brings in the previous slot and
        // dragging left the next one, with wraparound. With slots [A, B, C] and B current, a right
        // drag picks A and a left drag picks C.
        if (scrollFromId == 0) {
            scrollFromId = currentId;
            int currentIndex = indexOfPendant(scrollFromId);
            if (currentIndex < 0) {
                currentIndex = 0;
                scrollFromId = slots.get(0).pendantId;
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (child != null && child.getVisibility() == VISIBLE) {
                        child.setVisibility(GONE);
                    }
                }
            }
            int nextIndex = currentIndex + 1;
            if (scrollToRight) {
                nextIndex = currentIndex - 1;
            }
            int count = getShowPendantCount();
            if (nextIndex >= count) {
                nextIndex = 0;
            } else if (nextIndex < 0) {
                nextIndex = count - 1;
            }
            scrollToId = slots.get(nextIndex).pendantId;
            scrollInit = true;
        }
        WebViewPendant scrollFrom = getPendant(scrollFromId);
        WebViewPendant scrollTo = getPendant(scrollToId);
        if (scrollFrom == null || scrollTo == null) {
            return false;
        }

        // 更新滚动参数
        FrameLayout.LayoutParams lpScrollFrom = (LayoutParams) scrollFrom.getLayoutParams();
        FrameLayout.LayoutParams lpScrollTo = (LayoutParams) scrollTo.getLayoutParams();

        // On the first call only the incoming pendant is placed a full width off-screen on the
        // side it comes from. After that the dragged pendant follows the finger, and the neighbour
        // stays exactly parentWidth away: offset 300 with width 1000 puts it at -700.
        if (scrollInit) {
            lpScrollTo.leftMargin = scrollToRight ? -parentWidth : parentWidth;
        } else {
            // 偏移给到其中一个，另外一个计算
            lpScrollFrom.leftMargin = scrollOffset;
            lpScrollTo.leftMargin = scrollToRight ? scrollOffset - parentWidth : scrollOffset + parentWidth;
        }

        scrollFrom.setLayoutParams(lpScrollFrom);
        scrollTo.setLayoutParams(lpScrollTo);
        scrollFrom.setVisibility(VISIBLE);
        scrollTo.setVisibility(VISIBLE);
        return true;
    }

    private void finishScroll() {
        // Does nothing before a pair was chosen or when the width is unknown. If either view is
        // missing, the remaining one becomes current and both are reset to margin 0 and shown
        // without animating.
        if (parentWidth <= 0 || (scrollFromId <= 0 && scrollToId <= 0)) {
            return;
        }
        // Blocks any further ACTION_MOVE handling for this gesture.
        settling = true;
        final WebViewPendant pendantFrom = getPendant(scrollFromId);
        final WebViewPendant pendantTo = getPendant(scrollToId);
        if (pendantFrom == null || pendantTo == null) {
            currentId = pendantFrom != null ? scrollFromId : scrollToId;
            resetPendant(pendantFrom, true);
            resetPendant(pendantTo, true);
            resetScrollState();
            refreshAfterChange();
            return;
        }
        animating = true;
        FrameLayout.LayoutParams lpFrom = (LayoutParams) pendantFrom.getLayoutParams();
        FrameLayout.LayoutParams lpTo = (LayoutParams) pendantTo.getLayoutParams();
        // A drag shorter than half the width snaps back, and a longer one completes. Width 1000
        // and offset 300 snaps back: from goes 300→0 and to goes -700→-1000. Offset -600
        // completes: from goes -600→-1000 and to goes 400→0.
        final boolean recovery = Math.abs(scrollOffset) < parentWidth / 2f;
        final boolean scrollToRight = scrollOffset >= 0;
        int currentStart = lpFrom.leftMargin;
        int currentEnd = recovery ? 0 : parentWidth;
        if (!recovery && !scrollToRight) {
            currentEnd = -currentEnd;
        }
        int nextStart = lpTo.leftMargin;
        int nextEnd = 0;
        if (recovery) {
            nextEnd = scrollToRight ? -parentWidth : parentWidth;
        }
        // The distance still to travel sets the duration in proportion to a full-width 400 ms
        // slide. For offset 300 in the snap-back case, 400 * 300 / 1000 = 120 ms; for offset -600
        // when completing, range 400 gives 160 ms.
        int scrollRange = recovery ? Math.abs(currentStart) : parentWidth - Math.abs(currentStart);
        if (LogUtils.isDebug()) {
            LogUtils.debug("PendantViewGroup", "finishScroll recovery = " + recovery
                    + ", scrollToRight = " + scrollToRight
                    + ", currentStart = " + currentStart
                    + ", currentEnd = " + currentEnd
                    + ", nextStart = " + nextStart
                    + ", nextEnd = " + nextEnd
                    + ", scrollDistance = " + scrollRange);
        }
        int duration = 400 * Math.abs(scrollRange) / parentWidth;
        ObjectAnimator scrollFrom = AnimationUtil.createFlyFromLtoR(pendantFrom, currentStart, currentEnd, duration, 0);
        ObjectAnimator scrollTo = AnimationUtil.createFlyFromLtoR(pendantTo, nextStart, nextEnd, duration, 0);
        // After the slide, the pendant that ends up hidden is moved back to 0 in 20 ms, so it
        // starts centred the next time it is shown.
        ObjectAnimator scrollFromStop = recovery? AnimationUtil.createFlyFromLtoR(pendantTo, nextEnd, 0, 20, 0) : AnimationUtil.createFlyFromLtoR(pendantFrom, currentEnd, 0, 20, 0);
        scrollFrom.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pendantFrom.setVisibility(recovery ? VISIBLE : GONE);
                pendantTo.setVisibility(recovery ? GONE : VISIBLE);

                if (listener != null) {
                    listener.onCurrentChanged(indexOfPendant(currentId), getShowPendantCount());
                }
                animating = false;
                refreshAfterChange();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // At the start of the animation both margins return to 0 and both views are shown,
                // so the animators alone place the pendants during the slide.
                resetPendant(pendantFrom, true);
                resetPendant(pendantTo, true);
            }
        });
        // currentId is set before the animation starts, so the index reported at its end is
        // already the pendant that stays visible.
        currentId = recovery ? scrollFromId : scrollToId;
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        set.play(scrollFrom).with(scrollTo).before(scrollFromStop);
        set.start();
        // The pair ids are cleared right away; the listeners use the captured views instead.
        resetScrollState();
    }

    /**
     * Puts a pendant back at margin 0 and shows or hides it. A null pendant is ignored.
     */
    private void resetPendant(WebViewPendant pendant, boolean show) {
        if (pendant != null) {
            FrameLayout.LayoutParams lp = (LayoutParams) pendant.getLayoutParams();
            lp.leftMargin = 0;
            pendant.setLayoutParams(lp);
            pendant.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Runs after every flip or settle. First it applies the slot states deferred during the
     * animation, then it rebuilds from PendantInfoManager if active is set.
     */
    private void refreshAfterChange() {
        refreshSlots();
        reloadFromManager();
    }

    /**
     * Destroys every created view, including detached ones. The map and slots are emptied, and
     * currentId, needsRefresh and active are reset.
     */
    private void resetState() {
        autoRunHandler.stop();
        currentId = 0;
        needsRefresh = false;
        active = false;
        if (pendants != null) {
            for (int i = 0, size = pendants.size(); i < size; i++) {
                detachFromParent(pendants.valueAt(i), true);
            }
            pendants.clear();
        }
        slots.clear();
        if (listener != null) {
            listener.onCleared();
        }
    }

    private void initSizeLimits() {
        // A maxWidth of 0 means the limits are not computed yet; after the first call they stay
        // fixed at 95 x 325 dp converted to pixels.
        if (maxWidth != 0) {
            return;
        }
        maxWidth = DeviceUtils.dip2px(95f);
        maxHeight = DeviceUtils.dip2px(325f);
    }

    private int indexOfPendant(int ktvPendantId) {
        // Ids of 0 or less are never looked up, so a currentId of 0 always gives -1.
        if (!CollectionUtils.isNotEmpty(slots) || ktvPendantId <= 0) {
            return -1;
        }
        for (int i = 0, count = getShowPendantCount(); i < count; i++) {
            if (slots.get(i).pendantId == ktvPendantId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 等比缩放
     */
    private void resizePendant(final int ktvPendantId, int width, int height) {
        // Scales to fit within maxWidth x maxHeight and keeps the aspect ratio. With limits 190 x
        // 650 px, 380 x 400 becomes 190 x 200 and 200 x 1600 becomes 81 x 650. In the last case
        // both sides are over and 190 * 1600 > 650 * 200, so height is the binding limit. The
        // integer division rounds down.
        final WebViewPendant target = getPendant(ktvPendantId);
        if (target == null) {
            return;
        }
        initSizeLimits();
        final int finalWidth;
        final int finalHeight;
        if (width <= maxWidth && height > maxHeight) {
            // 宽度没超过，可是高度超了，以高度为准等比缩放
            finalWidth = width * maxHeight / height;
            finalHeight = maxHeight;
        } else if (width <= maxWidth) {
            // 两个方向都没超，保持原尺寸
            finalWidth = width;
            finalHeight = height;
        } else if (width > maxWidth && height <= maxHeight) {
            // 宽度超了，可是高度没超，以宽度为准等比缩放
            finalWidth = maxWidth;
            finalHeight = height * maxWidth / width;
        } else if (maxWidth * height > maxHeight * width) {
            // 两个方向都超了，哪个更超就以哪个尺寸为准
            finalWidth = width * maxHeight / height;
            finalHeight = maxHeight;
        } else {
            finalWidth = maxWidth;
            finalHeight = height * maxWidth / width;
        }

        // The new layout size is applied on the UI thread. The listener hears the new largest size
        // only if this pendant is currently among the shown slots.
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                FrameLayout.LayoutParams lp = (LayoutParams) target.getLayoutParams();
                lp.width = finalWidth;
                lp.height = finalHeight;
                target.setLayoutParams(lp);
                if (listener != null && indexOfPendant(ktvPendantId) >= 0) {
                    int[] layoutSize = getMaxPendantLayoutSize();
                    listener.onSizeChanged(layoutSize[0], layoutSize[1]);
                }
            }
        });
        if (LogUtils.isDebug()) {
            LogUtils.debug("PendantViewGroup", "changeWidth = " + finalWidth + ", changeHeight = " + finalHeight);
        }
    }

    /**
     * 创建挂件
     */
    private void createPendants(List<KtvPendantInfo> pendantInfos) {
        // Makes a fresh map and slot list. The views are not added as children here; each one
        // joins only when it later reports visibility 1 through its callback.
        if (!CollectionUtils.isNotEmpty(pendantInfos)) {
            return;
        }

        // 根据挂件信息创建视图
        int count = pendantInfos.size();
        pendants = new SparseArray<>();
        slots = Collections.synchronizedList(new ArrayList<PendantSlot>());
        initSizeLimits();

        for (int i = 0; i < count; i++) {
            KtvPendantInfo pendantInfo = pendantInfos.get(i);
            WebViewPendant pendant = new WebViewPendant(fragment.getContext());
            // Each view starts maxWidth wide with wrapped height, centred horizontally;
            // resizePendant later replaces both sizes.
            FrameLayout.LayoutParams lp = new LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            pendant.setLayoutParams(lp);

            // The callback holds the group weakly and carries the pendant number, so its reports
            // are routed back to this entry.
            WeakPendantCallback callback = new WeakPendantCallback(this, pendantInfo.getNumber());
            callback.setOwnerHash(pendants.hashCode());
            pendant.bindHost(fragment, callback);
            // A repeated number replaces the earlier entry in the map.
            pendants.put(pendantInfo.getNumber(), pendant);

            pendant.updatePendant(pendantInfo);
        }
    }

    /**
     * Does nothing unless active is set. Otherwise it destroys everything, hides the parent view
     * and rebuilds from the manager's available pendants.
     */
    private void reloadFromManager() {
        if (!active) {
            return;
        }
        resetState();
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).setVisibility(View.GONE);
        }
        createPendants(PendantInfoManager.getInstance().getAvailablePendants());
    }

    /**
     * 收到挂件的显隐通知，更新内部状态
     */
    public void updatePendantState(final int ktvPendantId, final int visibility) {
        // Reports can come from the web-view callback, so the state change is posted to the UI
        // thread. Visibility 1 shows the pendant and any other value hides or removes it. A
        // pendant with no view in the map is ignored.
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final WebViewPendant pendant = getPendant(ktvPendantId);
                if (pendant == null) {
                    return;
                }
                // A pendant that is not yet a child counts as new; that decides whether addPendant
                // adds it and whether removePendant needs to move the current one.
                boolean newAdd = indexOfChild(pendant) == -1;
                switch (visibility) {
                    case 1:
                        // 需要显示
                        addPendant(pendant, newAdd, ktvPendantId);
                        break;
                    default:
                        // While an animation or drag runs, a hide only records its state on the
                        // matching slot. refreshSlots applies it afterwards, so the views being
                        // animated are not pulled away.
                        if (animating || scrolling) {
                            for (int i = 0; i < getShowPendantCount(); i++) {
                                PendantSlot pendantSlot = slots.get(i);
                                if (pendantSlot.pendantId != ktvPendantId) {
                                    continue;
                                }
                                needsRefresh = true;
                                pendantSlot.state = visibility;
                            }
                        } else {
                            removePendant(pendant, newAdd, visibility, ktvPendantId);
                        }
                        break;
                }
                notifyListener();
            }
        });
    }

    private void addPendant(WebViewPendant pendant, boolean newAdd, int ktvPendantId) {
        // Only a pendant that is not yet a child is added; a repeated show report leaves
        // everything as it is.
        if (newAdd) {
            addView(pendant);
            PendantSlot slot = new PendantSlot(ktvPendantId, 1);
            slot.sortKey = PendantInfoManager.getInstance().getPendantIndex(ktvPendantId);
            int slotCount = getShowPendantCount();
            boolean add = false;
            // The new slot goes before the first slot with a strictly larger sortKey, so equal
            // keys keep arrival order. With keys [1, 3, 5], a new 3 lands at index 2.
            for (int i = 0; i < slotCount; i++) {
                PendantSlot olderSlot = slots.get(i);
                if (olderSlot.sortKey > slot.sortKey) {
                    slots.add(i, slot);
                    add = true;
                    break;
                }
            }
            if (!add) {
                slots.add(slot);
            }
            // Only the very first shown pendant becomes visible and current. The second one starts
            // auto flipping, and later ones stay hidden until flipped or swiped to.
            int currentNum = getShowPendantCount();
            pendant.setVisibility(currentNum == 1 ? VISIBLE : GONE);
            if (currentNum == 1) {
                currentId = ktvPendantId;
            } else if (currentNum == 2) {
                // 开启挂件轮播
                autoRunHandler.start();
            }
        }
    }

    private void removePendant(WebViewPendant pendant, boolean newAdd, int visibility, int ktvPendantId) {
        // Per PendantSlot, state 2 also destroys the view and drops it from the map and the
        // manager; any other state only detaches it.
        boolean removeWebView = visibility == 2;
        // Removing the shown pendant passes current to the next slot, wrapping from the last to
        // the first. When it was the only one, currentId becomes 0.
        if (!newAdd && currentId == ktvPendantId) {
            int currentIndex = indexOfPendant(currentId);
            int count = getShowPendantCount();
            if (currentIndex >= 0) {
                // 必须在删除当前显示的挂件的时候才会执行
                autoRunHandler.stop();
                if (count == 1) {
                    currentId = 0;
                } else {
                    int nextIndex = currentIndex == count - 1 ? 0 : currentIndex + 1;
                    currentId = slots.get(nextIndex).pendantId;
                    WebViewPendant showPendant = getPendant(currentId);
                    if (showPendant != null) {
                        showPendant.setVisibility(VISIBLE);
                    }
                    // 开启轮播
                    autoRunHandler.restart();
                }
                pendant.setVisibility(GONE);
            }
        }
        detachPendant(pendant, ktvPendantId, removeWebView);
        // Removal matches on pendantId alone through PendantSlot.equals, so a new key object finds
        // the stored slot.
        slots.remove(new PendantSlot(ktvPendantId));
    }

    private void refreshSlots() {
        // Applies the states recorded during an animation. Every slot whose state is not 1 is
        // detached, and state 2 also destroys it.
        if (!needsRefresh || getShowPendantCount() == 0) {
            return;
        }
        Iterator<PendantSlot> iterator = slots.iterator();
        boolean needSetCurrent = false;
        int currentPendantId = 0;
        // If the current pendant is removed, the first still-shown slot after it becomes current.
        // When none follows, the first remaining slot is used, with no wraparound in this loop.
        while (iterator.hasNext()) {
            PendantSlot nextSlot = iterator.next();
            if (nextSlot.state == 1) {
                if (needSetCurrent && currentPendantId == 0) {
                    currentPendantId = nextSlot.pendantId;
                }
            } else {
                if (nextSlot.pendantId == currentId) {
                    needSetCurrent = true;
                }
                removePendantById(nextSlot.pendantId, nextSlot.state == 2);
                iterator.remove();
            }
        }
        // With no slots left nothing is current. Otherwise a changed current hides the old view,
        // shows the new one and restarts auto flipping.
        if (getShowPendantCount() == 0) {
            currentId = 0;
        } else if (needSetCurrent) {
            autoRunHandler.stop();
            if (currentPendantId == 0) {
                currentPendantId = slots.get(0).pendantId;
            }
            WebViewPendant currentPendant = getPendant(currentId);
            if (currentPendant != null) {
                currentPendant.setVisibility(GONE);
            }
            WebViewPendant showPendant = getPendant(currentPendantId);
            if (showPendant != null) {
                showPendant.setVisibility(VISIBLE);
            }
            currentId = currentPendantId;
            // 开启轮播
            autoRunHandler.restart();
        }
        notifyListener();
        needsRefresh = false;
    }

    private String describePendant(int cmd, int id) {
        WebViewPendant pendant = getPendant(id);
        if (pendant == null) {
            return "";
        }
        return "";
    }

    private String callWebPendant(int cmd, String json, int id) {
        WebViewPendant pendant = getPendant(id);
        if (pendant == null) {
            return "";
        }
        // Only the one command code below is passed to the pendant; any other code, or a missing
        // pendant, returns an empty string.
        switch (cmd) {
            case 578:
                return pendant.handlePendantJson(json);
        }
        return "";
    }

    /**
     * Reports the shown count, the current index (-1 if none) and the largest child size as
     * {width, height}.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onPendantsChanged(getShowPendantCount(), indexOfPendant(currentId), getMaxPendantLayoutSize());
        }
    }

    /********
     * Utils
     *********/

    private WebViewPendant getPendant(int id) {
        // Returns null before the first bind, after a clear, or for an unknown number.
        if (pendants == null || pendants.size() == 0) {
            return null;
        }
        return pendants.get(id);
    }

    private void removePendantById(int pendantId, boolean removeWebView) {
        detachPendant(getPendant(pendantId), pendantId, removeWebView);
    }

    /**
     * With removeWebView set, the view is destroyed and forgotten both here and in
     * PendantInfoManager. Without it the view stays in the map and can be shown again later.
     */
    private void detachPendant(WebViewPendant pendant, int pendantId, boolean removeWebView) {
        detachFromParent(pendant, removeWebView);
        if (removeWebView) {
            pendants.remove(pendantId);
            PendantInfoManager.getInstance().removePendant(pendantId);
        }
    }

    /**
     * Removes the view from whatever parent holds it; destroy also calls destroy() on the view.
     */
    private void detachFromParent(WebViewPendant pendant, boolean destroy) {
        if (pendant != null) {
            ViewParent parent = pendant.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(pendant);
            }
            if (destroy) {
                pendant.destroy();
            }
        }
    }

    /**
     * Forwards a pendant's reports to its group, tagged with the pendant's number. The group is
     * held weakly, so once it has been collected every call returns an empty string or does
     * nothing.
     */
    private static class WeakPendantCallback implements PendantCallback {

        private WeakReference<PendantViewGroup> groupRef;
        private int pendantId;
        private int ownerHash;
        private boolean attached = true;

        public WeakPendantCallback(PendantViewGroup group, int pendantId) {
            this.groupRef = new WeakReference<>(group);
            this.pendantId = pendantId;
        }

        public void setOwnerHash(int ownerHash) {
            this.ownerHash = ownerHash;
        }

        private PendantViewGroup getGroup() {
            return groupRef.get();
        }

        @Override
        public String onCommandWithoutData(int cmd) {
            PendantViewGroup group = getGroup();
            if (group == null) {
                return "";
            }
            return group.describePendant(cmd, pendantId);
        }

        @Override
        public String onCommandWithData(int cmd, String data) {
            PendantViewGroup group = getGroup();
            if (group == null) {
                return "";
            }
            return group.callWebPendant(cmd, data, pendantId);
        }

        @Override
        public void onPendantSize(int width, int height) {
            PendantViewGroup group = getGroup();
            if (group == null) {
                return;
            }
            group.resizePendant(pendantId, width, height);
        }

        @Override
        public void onPageFinished(String url) {
            // No need
        }

        @Override
        public void onError(int errCode, String url) {
            // A load error is treated like state 2, so the failing pendant is removed and
            // destroyed.
            onVisibilityChanged(2);
        }

        @Override
        public void onVisibilityChanged(int state) {
            PendantViewGroup group = getGroup();
            if (group == null) {
                return;
            }
            // Every visibility report clears the group's reloadFlag before updating state.
            group.reloadFlag = 0;
            group.updatePendantState(pendantId, state);
        }
    }

    /**
     * Callbacks to the host: clearing, size and count changes, current-index changes, and touch
     * forwarding while no swipe is running.
     */
    interface PendantListener {
        void onCleared();

        void onSizeChanged(int width, int height);

        void onPendantsChanged(int showNum, int currentIndex, int[] layoutSize);

        void onForwardTouch(MotionEvent e);

        void onCurrentChanged(int currentIndex, int totalCount);

        boolean isInterceptEnabled();
    }

    /**
     * One shown pendant's place in the rotation. Its identity is the pendant number alone, and
     * sortKey orders the rotation.
     */
    private static class PendantSlot {
        public PendantSlot(int pendantId) {
            this.pendantId = pendantId;
        }

        public PendantSlot(int pendantId, int state) {
            this.pendantId = pendantId;
            this.state = state;
        }

        /**
         * state: 1 show, 2 remove, others hide
         */
        public int pendantId;
        public int sortKey;
        public int state;

        /**
         * Equality and hash use only pendantId, so state and sortKey never affect lookup or
         * removal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PendantSlot that = (PendantSlot) o;
            return pendantId == that.pendantId;
        }

        @Override
        public int hashCode() {
            return Objects.hash(pendantId);
        }
    }

}
