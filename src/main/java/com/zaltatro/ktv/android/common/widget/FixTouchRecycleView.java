/*
 * A RecyclerView that settles, on each touch gesture, whether it or its parent handles the touch.
 * At ACTION_DOWN it stops the parent from intercepting and records where the finger went down. On
 * ACTION_MOVE it lets the parent intercept again in two cases: the movement is mostly vertical, or
 * it is horizontal past the paging slop toward an edge the list has already reached. While the
 * list is dragging, all of this is skipped. dispatchNestedScroll also releases the parent when
 * leftward scroll is left over at the left edge and the gesture began there.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zaltatro.common.utils.LogUtils;

public class FixTouchRecycleView extends RecyclerView {
    /**
     * Coordinates of the latest ACTION_DOWN; each ACTION_MOVE measures its displacement from them.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Paging touch slop in pixels: the horizontal travel needed before an edge swipe is passed to
     * the parent.
     */
    private float mTouchSlop;
    /**
     * Whether the first item was completely visible at ACTION_DOWN. It is cleared on UP/CANCEL and
     * is one of the conditions checked in dispatchNestedScroll.
     */
    private boolean mIsDownLeftLimit;
    public FixTouchRecycleView(Context context) {
        this(context,null);
    }

    public FixTouchRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixTouchRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context){
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // During an active drag every event, including UP, skips the switch, so the parent's
        // intercept permission stays as it was when the drag began.
        if(FixTouchRecycleView.this.getScrollState() == SCROLL_STATE_DRAGGING){
            return super.dispatchTouchEvent(ev);
        }
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsDownLeftLimit = leftScrollLimit();
                if(LogUtils.isDebug) {
                    LogUtils.debug("MotionEvent", "DOWN-------x=" + ev.getX() + ",y=" + ev.getY());
                }
                // Blocks parent interception from the first event, so the parent cannot take the
                // gesture before MOVE has classified it.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    float xDistance = x - mDownX;
                    float yDistance = y - mDownY;
                    // Ties count as horizontal. For example, dx=10 and dy=30 is vertical and the
                    // parent may intercept, while dx=dy=20 goes to the edge checks.
                    if(Math.abs(yDistance) > Math.abs(xDistance)) {
                        //竖方向滑动
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }else {
                        // Example with a slop of 16 and item 0 completely visible: a rightward
                        // move of 20 gives 20 > 16 and goes to the parent, while a move of 10
                        // stays with the list.
                        if(xDistance > mTouchSlop && leftScrollLimit()){
                            //滑到左边缘尽头向右滑动，事件交由父控件处理
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }else if(xDistance < -mTouchSlop && rightScrollLimit()) {
                            //滑到右边缘尽头向左滑动，事件交由父控件处理
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    if(LogUtils.isDebug) {
                        LogUtils.debug("MotionEvent", "MOVE-------x=" + ev.getX() + ",y=" + ev.getY());
                    }
                }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDownLeftLimit = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if(LogUtils.isDebug) {
                    LogUtils.debug("MotionEvent", "UP-------x=" + ev.getX() + ",y=" + ev.getY());
                }
        }

        // Every path, handled or not, still passes the event to RecyclerView so its own scrolling
        // runs.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only for a LinearLayoutManager with at least one item whose item 0 is completely
     * visible. A partly visible first item, or any other layout manager, gives false.
     */
    private boolean leftScrollLimit(){
        return getLayoutManager()!= null
                && getLayoutManager() instanceof LinearLayoutManager
                && getLayoutManager().getItemCount() > 0
                && ((LinearLayoutManager)getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
    }


    /**
     * Mirror of leftScrollLimit for the end of the list: the last index (itemCount - 1) must be
     * completely visible.
     */
    private boolean rightScrollLimit(){
        boolean rightScrollLImit = getLayoutManager()!= null
                && getLayoutManager() instanceof LinearLayoutManager
                && getLayoutManager().getItemCount() > 0  ;
        if(!rightScrollLImit){
            return false;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)getLayoutManager();
        return linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1;
    }


    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        // All four conditions must hold: nothing was consumed horizontally, leftward (negative)
        // scroll is left over, the list is still at the left edge, and the gesture began there.
        if(dxConsumed == 0 && leftScrollLimit() && dxUnconsumed < 0 && mIsDownLeftLimit){
           //已滚动到左边缘，交还父控件拦截触摸事件
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }
}
