package com.zaltatro.ktv.android.freelysing.horizontalrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 横向的下拉刷新：内容（第一个子 View）滑到最左还往右拉时露出左边的刷新头，松手超过刷新头宽度就刷新
 * （RefreshStateListener.onRefresh）；滑到最右还往左拉时露出右边的刷新头，松手就加载更多（onLoadMore）。
 * 刷新完成由页面调用 onRefreshComplete 收回。
 */
public class HorizontalRefreshLayout extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int STATE_IDLE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_REFRESHING = 3;

    /** 拉动距离是手指移动距离的一半 */
    private static final float DRAG_RATE = 0.5f;
    private static final int DEFAULT_HEADER_WIDTH_DP = 64;

    private final RefreshViewAdapter[] adapters = new RefreshViewAdapter[2];
    private final View[] headers = new View[2];
    private RefreshStateListener callback;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int dragSide = -1;
    private int state = STATE_IDLE;
    private float offset;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshCallback(RefreshStateListener callback) {
        this.callback = callback;
    }

    /** side 为 LEFT(0) 或 RIGHT(1)。 */
    public void setRefreshHeader(RefreshViewAdapter adapter, int side) {
        if (side != LEFT && side != RIGHT) {
            return;
        }
        if (headers[side] != null) {
            removeView(headers[side]);
            if (adapters[side] != null) {
                adapters[side].onRefreshDetached(headers[side]);
            }
        }
        adapters[side] = adapter;
        headers[side] = null;
        if (adapter == null) {
            return;
        }
        View header = adapter.createRefreshView(this);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                (side == LEFT ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
        header.setVisibility(View.INVISIBLE);
        addView(header, lp);
        headers[side] = header;
        adapter.onRefreshAttached(header);
    }

    /** 页面拿到数据（或失败）后收起刷新头。 */
    public void onRefreshComplete() {
        int side = dragSide;
        state = STATE_IDLE;
        moveTo(0f);
        if (side >= 0 && adapters[side] != null && headers[side] != null) {
            adapters[side].onRefreshPositionChanged(STATE_IDLE, headers[side]);
        }
        dragSide = -1;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headers[LEFT] && child != headers[RIGHT]) {
                return child;
            }
        }
        return null;
    }

    private int getHeaderWidth(int side) {
        View header = side >= 0 ? headers[side] : null;
        if (header != null && header.getWidth() > 0) {
            return header.getWidth();
        }
        return Math.round(DEFAULT_HEADER_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == STATE_REFRESHING) {
            return true;
        }
        View content = getContentView();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragSide = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0 && adapters[LEFT] != null && !content.canScrollHorizontally(-1)) {
                        dragSide = LEFT;
                    } else if (dx < 0 && adapters[RIGHT] != null && !content.canScrollHorizontally(1)) {
                        dragSide = RIGHT;
                    }
                    if (dragSide >= 0) {
                        downX = ev.getX();
                        state = STATE_PULLING;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == STATE_REFRESHING) {
            return true;
        }
        if (dragSide < 0) {
            return super.onTouchEvent(ev);
        }
        int width = getHeaderWidth(dragSide);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float pull = (ev.getX() - downX) * DRAG_RATE;
                // 只能朝露出刷新头的方向拉
                pull = dragSide == LEFT ? Math.max(0f, pull) : Math.min(0f, pull);
                moveTo(pull);
                int newState = Math.abs(pull) >= width ? STATE_READY : STATE_PULLING;
                if (newState != state) {
                    state = newState;
                    adapters[dragSide].onRefreshPositionChanged(state, headers[dragSide]);
                }
                adapters[dragSide].onRefreshScroll(Math.abs(pull), Math.min(1f, Math.abs(pull) / width), headers[dragSide]);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_READY) {
                    startRefresh(dragSide, width);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(int side, int width) {
        state = STATE_REFRESHING;
        moveTo(side == LEFT ? width : -width);
        adapters[side].onRefreshPositionChanged(STATE_REFRESHING, headers[side]);
        if (callback != null) {
            if (side == LEFT) {
                callback.onRefresh();
            } else {
                callback.onLoadMore();
            }
        }
    }

    /** 内容平移到 offset，露出的刷新头跟着滑进来。 */
    private void moveTo(float newOffset) {
        offset = newOffset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationX(offset);
        }
        for (int side = LEFT; side <= RIGHT; side++) {
            View header = headers[side];
            if (header == null) {
                continue;
            }
            int width = getHeaderWidth(side);
            boolean shown = side == LEFT ? offset > 0 : offset < 0;
            header.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
            header.setTranslationX(side == LEFT ? offset - width : offset + width);
        }
    }
}
