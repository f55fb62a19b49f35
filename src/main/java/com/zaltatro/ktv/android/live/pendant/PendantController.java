/*
 * Shows a paged strip of pendants, inflated from a ViewStub on first use, lets the user drag it
 * around the screen, and flips it automatically every five seconds. PendantDataEvent on EventBus
 * drives it: a state update passes one pendant's data to PendantViewGroup, and any other event
 * hides the strip and rebinds it with the list from PendantInfoManager. PendantViewGroup reports
 * size, count and page changes and raw touches back through dragListener. That listener resizes
 * the container, updates the indicator and moves the container by rewriting its RelativeLayout
 * margins. The constructor registers on EventBus, so destroy() must be called to unregister.
 */
package com.zaltatro.ktv.android.live.pendant;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.CircleFlowIndicator;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.android.common.helper.DrawableFactory;
import com.zaltatro.ktv.android.live.enitity.KtvPendantInfo;
import com.zaltatro.ktv.android.live.event.BooleanPair;
import com.zaltatro.ktv.android.live.event.PendantDataEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class PendantController {
    /** 挂件容器视图 */
    private PendantContainerView container;
    /** View组群 - 实现画面的滚动 */
    private PendantViewGroup viewGroup;
    private CircleFlowIndicator indicator; // 指示器

    /** 容器的宽度 */
    private int containerWidth;
    /** 容器的高度 */
    private int containerHeight;

    /**
     * Placement captured at touch down while the container is anchored below a view; -1 means
     * nothing saved yet, and restoreOnUp snaps back only when savedRule is set.
     */
    private int savedRule = -1; // 保存状态
    private int savedRuleAnchor = -1;
    private int savedTopMargin = -1;

    private AutoRunHandler autoRunHandler; // 循环播放处理
    private DelegateFragment fragment;
    private View rootView; // 根视图
    /**
     * Screen rectangle the container currently covers, refreshed after each resize and each drag
     * step.
     */
    private Rect bounds; // 拖拽的边界情况
    /**
     * Only index 1 (horizontal room: screen width minus container width) and index 3 (vertical
     * room) are filled; zero in either means they must be measured again.
     */
    private int[] dragBounds = new int[4];

    private boolean dragging = false; // isDragging
    /**
     * Set on the first touch-up after a drag and cleared only by a quick tap that ends a drag;
     * while set, saveRuleState ignores requests, so a dragged pendant keeps its new spot.
     */
    private boolean dragFinished = false;

    private PendantViewGroup.PendantListener dragListener = new PendantViewGroup.PendantListener() {
        private float lastRawX, lastRawY, downRawX, downRawY;
        private long touchDownTime; // touch开始的时间
        private int[] screenLocation = new int[2]; // 屏幕位置

        @Override
        public void onSizeChanged(int width, int height) {
            // 重新计算容器的高度
            int extraHeight = DeviceUtils.dip2px(10.0F);
            // The container is 10dp taller than the pendant group; e.g. a 200px group at 3x
            // density gives 230px.
            containerWidth = width; // 记录宽度和高度
            containerHeight = extraHeight + height;
            // 设置范围
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams)container.getLayoutParams();
            containerParams.width = width;
            containerParams.height = containerHeight;
            container.setLayoutParams(containerParams);

            // Pendant Group
            LinearLayout.LayoutParams groupParams = (LinearLayout.LayoutParams)viewGroup.getLayoutParams();
            groupParams.width = width;
            groupParams.height = height;
            viewGroup.setLayoutParams(groupParams);

            // A new array zeroes both room values, so measureDragArea recomputes them for the new
            // size.
            dragBounds = new int[4];
            measureDragArea(); // 更新拖拽区域

            // 更新位置
            container.post(new Runnable() {
                @Override
                public void run() {
                    updateBounds(width, height);
                }
            });

            if (viewGroup != null) {
                viewGroup.setParentWidth(containerWidth);
            }

        }

        @Override
        public void onPendantsChanged(int count, int offset, int[] size) {
            container.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            // The indicator count is left alone for an empty list, because the container is hidden
            // then anyway.
            if (count > 0 && count != indicator.getCount()) { // 指示器更新
                indicator.setCount(count);
            }
            indicator.setIndicatorOffset(offset);
            // One page needs no dots, so the indicator is hidden but keeps its space.
            indicator.setVisibility(count <= 1 ? View.INVISIBLE : View.VISIBLE);
            indicator.requestLayout();
            // size holds the new width at index 0 and the height at index 1.
            onSizeChanged(size[0], size[1]);
        }

        @Override
        public void onForwardTouch(MotionEvent event) {
            // With no visible container there is nothing to drag, so drag state is dropped and the
            // end-of-touch event is still posted.
            if (container == null || container.getVisibility() == View.GONE) {
                dragging = false;
                postDragEvent(true);
                return;
            }

            if (LogUtils.isDebug()) {
                LogUtils.debug("KtvPendantView", "onTouch --- event = " + event.getAction());
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: // 触摸
                    // false is posted at the start of every touch and true when it ends (up,
                    // cancel or hidden container).
                    postDragEvent(false);
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    lastRawX = downRawX;
                    lastRawY = downRawY;
                    touchDownTime = System.currentTimeMillis();
                    // The screen position at touch down is the reference for switching to absolute
                    // margins and for snapping back.
                    screenLocation = new int[2];
                    container.getLocationOnScreen(screenLocation); // 获取屏幕位置
                    saveCurrentRule(); // 记录位置
                    break;
                case MotionEvent.ACTION_MOVE: // 滑动
                    // lastRawX/Y only advance when a step passes the threshold, so small moves add
                    // up until the finger is more than 5px away on either axis; e.g. moves of 3px
                    // and then 3px give a 6px step.
                    int stepX = (int)(event.getRawX() - lastRawX);
                    int stepY = (int)(event.getRawY() - lastRawY);
                    if (Math.abs(stepX) > 5 || Math.abs(stepY) > 5) {
                        // On the first real step the container switches from its relative rule to
                        // absolute margins at the same spot, so the drag starts without a jump.
                        if (!dragging) {
                            // 精准的绝对位置
                            restorePosition(screenLocation[0], screenLocation[1]);
                        }
                        dragging = true; // 发生了拖拽
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        onDrag(stepX, stepY);
                    }
                    break;
                case MotionEvent.ACTION_UP: // 抬起
                    if (!dragFinished && dragging) {
                        dragFinished = true;
                    }
                    // 按下后500ms内抬起且几乎没有移动
                    if (System.currentTimeMillis() - touchDownTime < 500) {
                        if (Math.abs(downRawX - event.getRawX()) < 10 && Math.abs(downRawY - event.getRawY()) < 10) {
                            if (dragging) {
                                dragging = false;
                                dragFinished = false;
                                restoreOnUp(screenLocation[0], screenLocation[1]); // drag+点击触发快速回弹
                            }
                        }
                    }
                    dragging = false;
                    postDragEvent(true);
                    break;
                case MotionEvent.ACTION_CANCEL: // 取消
                    dragging = false;
                    postDragEvent(true);
                    break;
            }
        }

        @Override
        public void onCurrentChanged(int originIndex, int count) {
            if (indicator != null) {
                if (count != indicator.getCount()) {
                    indicator.setCount(count);
                }
                indicator.setIndicatorOffset(originIndex);
                indicator.setVisibility(count <= 1 ? View.INVISIBLE : View.VISIBLE);
                indicator.requestLayout();
            }
        }

        @Override
        public void onCleared() {
            resetLayout();
        }

        @Override
        public boolean isInterceptEnabled() {
            return dragging; // 是否拖拽挂件，判断是否被拦截
        }
    };

    private void initPendantViews() {
        // The container check stops a second inflate of the ViewStub, which can only be inflated
        // once.
        if (rootView == null || container != null) {
            return;
        }
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.ktv_viewstub_pendant);
        stub.inflate();
        container = (PendantContainerView) rootView.findViewById(R.id.kuqun_pendant_view_container); // 挂件的容器View
        viewGroup = (PendantViewGroup) rootView.findViewById(R.id.ktv_pendant_view_group); // 挂件容器外框
        indicator = (CircleFlowIndicator) rootView.findViewById(R.id.ktv_pendant_view_indicator); // 指示器
        setupIndicatorBitmaps();
        autoRunHandler = new AutoRunHandler(this); // 自动运行循环处理
        viewGroup.setAutoRunHandler(autoRunHandler); // 设置处理
    }

    private void setupIndicatorBitmaps() {
        // The current page uses the more opaque white oval and the other pages the fainter one,
        // with 4dp of padding.
        int padding = CommonUtils.dpToPx(indicator.getContext(), 4.0F);
        Drawable draw = DrawableFactory.createOvalDrawableDp(0x99FFFFFF, 5.0F);
        Drawable draw2 = DrawableFactory.createOvalDrawableDp(0x33FFFFFF, 4.0F);
        Bitmap point1Bm = BitmapUtils.drawableToBitmap(draw);
        Bitmap point2Bm = BitmapUtils.drawableToBitmap(draw2);
        indicator.setCircleFlowIndicatorCommonBitmap(point2Bm);
        indicator.setCircleFlowIndicatorCurrentBitmap(point1Bm);
        indicator.setIndicatorPadding(padding);
    }

    private void saveRuleState(int rule, int ruleAnchor, int topMargin) {
        // Reapplies a relative placement with a fixed 10dp right margin. It does nothing once a
        // drag has finished, so the dropped position sticks, and it changes the layout only when
        // no drag is in progress, though the values are stored even during a drag.
        if (dragFinished) {
            return;
        }
        if (container != null && !dragging) {
            applyRule(rule, ruleAnchor, topMargin, DeviceUtils.dip2px(10.0F));
        }
        savedRule = rule;
        savedRuleAnchor = ruleAnchor;
        savedTopMargin = topMargin;
    }

    private void postDragEvent(boolean dragEnabled) {
        // Broadcasts BooleanPair(dragEnabled, true) to the other subscribers of the default
        // EventBus.
        EventBus.getDefault().post(BooleanPair.of(dragEnabled, true));
    }

    private void bindPendants(List<KtvPendantInfo> infos) {
        // Hands dragListener to the group so that the group can report size, page and touch
        // changes back to this controller.
        viewGroup.bind(fragment, infos, dragListener);
    }

    private void applyRule(int rule, int ruleAnchor, int topMargin, int rightMargin) {
        // In RelativeLayout an anchor of 0 clears the rule, so calls with anchor 0 leave the
        // container placed only by its margins.
        if (container != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)container.getLayoutParams();
            params.addRule(rule, ruleAnchor);
            params.topMargin = topMargin;
            params.rightMargin = rightMargin;
            container.setLayoutParams(params);
        }
    }

    private void saveCurrentRule() {
        // Records the placement only when the container is anchored below a view (non-zero id);
        // after a drag the anchor is 0, so the earlier saved values stay as the snap-back target.
        if (container != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)container.getLayoutParams();
            int rule = params.getRules()[RelativeLayout.BELOW];
            if (rule != 0) {
                savedRule = RelativeLayout.BELOW;
                savedRuleAnchor = rule;
                savedTopMargin = params.topMargin;
            }
        }
    }

    private void restorePosition(int x, int y) {
        // Turns a screen x,y into margins; e.g. screen width 1080, x 800 and width 200 give a
        // right margin of 80, and y becomes the top margin.
        if (container != null) {
            int rightMargin = CommonUtils.getScreenSize(KGCommonApplication.getContext())[0] - x - container.getWidth();
            applyRule(RelativeLayout.BELOW, 0, y, rightMargin);
        }
    }

    /** 拖拽处理 */
    private void onDrag(int offsetX, int offsetY) {
        // Dragging right shrinks the right margin and dragging down grows the top margin; e.g.
        // right margin 100 and offsetX 30 give 70. Both are clamped to [0, room] from dragBounds
        // so the container stays on screen, and the rectangle's left edge is the horizontal room
        // minus the right margin.
        measureDragArea();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)container.getLayoutParams();
        int leftX = params.rightMargin - offsetX;
        int topY = params.topMargin + offsetY;
        if (topY < 0) {
            topY = 0;
        } else if (topY > dragBounds[3]) {
            topY = dragBounds[3];
        }
        if (leftX < 0) {
            leftX = 0;
        } else if (leftX > dragBounds[1]) {
            leftX = dragBounds[1];
        }

        applyRule(RelativeLayout.BELOW, 0, topY, leftX);
        bounds.set(dragBounds[1] - leftX, topY,
                dragBounds[1] + params.width - leftX, topY + params.height);
    }

    private void restoreOnUp(int x, int y) {
        // Snaps back to the saved relative rule when one exists; otherwise pins the container at
        // its touch-down screen position with absolute margins.
        if (!dragFinished && savedRule != -1) { // drag+点击触发快速回弹
            saveRuleState(savedRule, savedRuleAnchor, savedTopMargin);
        } else { // 精准的绝对位置
            restorePosition(x, y);
        }
    }

    private void measureDragArea() {
        if (dragBounds[1] == 0 || dragBounds[3] == 0) { //限制拖拽范围，防止移到屏幕意外的位置
            int[] screenSize = CommonUtils.getScreenSize(KGCommonApplication.getContext());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            dragBounds[1] = screenSize[0] - params.width;
            dragBounds[3] = screenSize[1] - params.height;
            if (LogUtils.isDebug()) {
                LogUtils.debug("KtvPendantView", "measureDragArea --- " + "可移动空间:" + dragBounds[1] + " " +
                        dragBounds[3] + ", " + screenSize[1] + ", " + container.getHeight());
            }
        }
    }

    /** 更新边界 */
    private void updateBounds(int width, int height) {
        // Uses the container's real on-screen position, so it must run after layout, which the
        // post in onSizeChanged makes sure of.
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        bounds.set(location[0], location[1], location[0] + width, location[1] + height);
    }

    private void applyParentWidth() {
        // One auto-run tick: asks the group to flip, using the current container width.
        if (viewGroup != null) viewGroup.autoFlip(containerWidth);
    }

    private void resetLayout() {
        // A zero width tells the group there is no parent width until the next onSizeChanged.
        containerWidth = containerHeight = 0;
        if (viewGroup != null) viewGroup.setParentWidth(containerWidth);
    }

    /**
     * Posts message 1 every 5000ms, and each tick flips the group and queues the next. The chain
     * ends when the controller has been collected, when the group shows at most one pendant, or
     * after stop(); start() or restart() begins it again.
     */
    public static class AutoRunHandler extends Handler { // 处理循环播发时间
        /**
         * Weak, so pending messages do not keep the controller and its views alive.
         */
        private WeakReference<PendantController> controllerRef; // 持有controller的弱引用
        private int intervalMs = 5000;
        private boolean running = true; // 是否开启了自动运行状态

        public AutoRunHandler(PendantController pendantController) {
            controllerRef = new WeakReference(pendantController);
        }

        @Override
        public void handleMessage(Message msg) {
            PendantController controller = controllerRef.get();
            if (controller == null) return;
            int count = controller.viewGroup != null ? controller.viewGroup.getShowPendantCount() : -1;
            if (count <= 1) return; // 只有一个时，则不继续自动轮播了
            if (msg.what == 1) {
                controller.applyParentWidth();
                scheduleNext();
            }
        }

        public void start() {
            running = true;
            sendEmptyMessageDelayed(1, intervalMs);
        }

        /**
         * Removes any pending tick before queuing a new one, so the timer starts again from now.
         */
        public void restart() {
            this.running = true;
            removeMessages(1);
            sendEmptyMessageDelayed(1, intervalMs);
        }

        public void stop() {
            running = false;
            removeMessages(1);
        }

        /**
         * Removes a pending duplicate tick first; if stop() ran in the meantime, nothing new is
         * queued.
         */
        private void scheduleNext() {
            removeMessages(1);
            if (running) {
                sendEmptyMessageDelayed(1, intervalMs);
            }
        }
    }

    public PendantController(DelegateFragment fragment, View ktvMainView) {
        this.fragment = fragment;
        this.rootView = ktvMainView;
        this.bounds = new Rect();
        EventBus.getDefault().register(this);
    }

    /**
     * Resets the width, stops auto-run and clears the pendants; the inflated views stay, so a
     * later bind can reuse them.
     */
    public void stop() {
        resetLayout();
        if (autoRunHandler != null) {
            autoRunHandler.stop();
        }
        if (viewGroup != null) {
            viewGroup.clear();
        }
    }

    /** resume启动*/
    public void resumeAutoRun() {
        if (autoRunHandler != null) {
            autoRunHandler.restart();
        }
    }

    public void pauseAutoRun() {
        if (autoRunHandler != null) {
            autoRunHandler.stop();
        }
    }

    public void destroy() {
        // Unregisters first so no further PendantDataEvent can rebind during teardown; this pairs
        // with the register in the constructor.
        EventBus.getDefault().unregister(this);
        stop();
    }

    /**
     * EventBus delivers this on the main thread because of its method name. A state update
     * inflates views if needed and passes one pendant's number and data to the group. Any other
     * event hides and stops the current strip, then rebinds only if PendantInfoManager has
     * available pendants, so an empty list leaves the strip hidden.
     */
    public void onEventMainThread(PendantDataEvent event) {
        if (event == null) return;
        if (event.isStateUpdate) {
            initPendantViews();
            if (viewGroup != null) {
                viewGroup.updatePendantState(event.getPendantNumber(), event.getPendantData());
            }
        } else {
            if (container != null) {
                stop();
                container.setVisibility(View.GONE);
            }
            List<KtvPendantInfo> infos = PendantInfoManager.getInstance().getAvailablePendants();
            if (CollectionUtils.isNotEmpty(infos)) {
                initPendantViews();
                bindPendants(infos);
            }
        }
    }
}
