package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部可收起的纵向布局：第一个子视图是头部，其余是内容（常为 ViewPager）。手指上滑时先把整个布局
 * 向上滚，直到头部收起（滚动量到 maxY，默认头部高度）；收起后事件交给内容里的可滚动视图。下拉时只有
 * 可滚动视图已在顶部（ScrollableHelper.isTop）才展开头部。
 */
public class KtvScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        /** 布局滚动后回调，currentY 为当前滚动量，maxY 为最大滚动量，third 为本次滚动方向（1 上，-1 下）。 */
        void onScroll(int currentY, int maxY, int third);

        /** 手指事件，upOrDown 同上。 */
        default void onAction(MotionEvent event, int upOrDown, int currentY, int maxY) {
        }
    }

    public interface OnMotionEventListener {
        void onMotionEvent(MotionEvent event);
    }

    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_DOWN = -1;

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;

    private int mCurY;
    private int mMaxY = -1;
    private int mMeasureY = -1;
    private boolean mMaxYFixed;
    private boolean mDisableScroll;
    private float mDownX, mDownY, mLastY;
    private boolean mDragging;
    private int mDirection;
    private View mHeadView;

    private OnScrollListener mOnScrollListener;
    private OnMotionEventListener mOnMotionEventListener;

    public KtvScrollableLayout(Context context) {
        this(context, null);
    }

    public KtvScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinimumVelocity = vc.getScaledMinimumFlingVelocity();
        mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnMotionEventListener(OnMotionEventListener listener) {
        mOnMotionEventListener = listener;
    }

    /** 固定最大滚动量（头部可收起的高度）。 */
    public void setMaxY(int maxY) {
        setMaxY(maxY, true);
    }

    /** fixed 为 false 时下次测量重新按头部高度计算。 */
    public void setMaxY(int maxY, boolean fixed) {
        mMaxY = Math.max(0, maxY);
        mMaxYFixed = fixed;
        if (mCurY > mMaxY) {
            scrollTo(0, mMaxY);
        }
    }

    public int getMaxY() {
        return Math.max(mMaxY, 0);
    }

    public int getCurY() {
        return mCurY;
    }

    /** 头部全部收起时内容比布局多测量的高度，默认等于 maxY（收起后内容正好铺满）。 */
    public void setMeasureY(int measureY) {
        if (mMeasureY != measureY) {
            mMeasureY = measureY;
            requestLayout();
        }
    }

    public void setDisableScroll(boolean disable) {
        mDisableScroll = disable;
    }

    /** 头部已完全收起，内容可以自己滚动。 */
    public boolean canSubScrollEnable() {
        return mCurY >= getMaxY();
    }

    public boolean isHeadTop() {
        return mCurY == 0;
    }

    public void scrollToTop() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mHeadView == null && getChildCount() > 0) {
            mHeadView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeadView == null && getChildCount() > 0) {
            mHeadView = getChildAt(0);
        }
        int extra = 0;
        if (mHeadView != null) {
            measureChildWithMargins(mHeadView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            if (!mMaxYFixed) {
                mMaxY = mHeadView.getMeasuredHeight();
            }
            // 收起后仍露在顶部的那部分头部：页面给内容末尾留了这么多下边距时（PlayOpusFragment、MainUserHomeFragment
            // 按内容高出整个头部留的）测量回来，否则内容在布局底部之上就结束
            extra = Math.min(Math.max(0, mHeadView.getMeasuredHeight() - getMaxY()), contentBottomMargin());
        }
        if (mMeasureY >= 0) {
            extra += mMeasureY - getMaxY();
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 内容区高度 = 自身高度 + 头部已滚出的部分：内容总在布局底部结束，头部收起后正好铺满
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + Math.max(0, mCurY + extra),
                MeasureSpec.EXACTLY));
        // 自身只占给定的高度：多出的内容在下方，头部收起时滚进来，不把父布局里后面的视图挤出去
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    /** 内容末尾的下边距：最后一个子视图的，加上它唯一的子视图的（例如包着 pager 的 FrameLayout）。 */
    private int contentBottomMargin() {
        View last = getChildAt(getChildCount() - 1);
        int margin = ((MarginLayoutParams) last.getLayoutParams()).bottomMargin;
        if (last instanceof ViewGroup && ((ViewGroup) last).getChildCount() == 1
                && ((ViewGroup) last).getChildAt(0).getLayoutParams() instanceof MarginLayoutParams) {
            margin += ((MarginLayoutParams) ((ViewGroup) last).getChildAt(0).getLayoutParams()).bottomMargin;
        }
        return margin;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnMotionEventListener != null) {
            mOnMotionEventListener.onMotionEvent(ev);
        }
        if (mDisableScroll) {
            return super.dispatchTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = mLastY - y;
                mLastY = y;
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop && Math.abs(y - mDownY) > Math.abs(x - mDownX)) {
                    mDragging = true;
                }
                if (mDragging) {
                    mDirection = dy > 0 ? DIRECTION_UP : DIRECTION_DOWN;
                    boolean collapse = dy > 0 && mCurY < getMaxY();
                    boolean expand = dy < 0 && mCurY > 0 && mHelper.isTop();
                    if (collapse || expand) {
                        scrollBy(0, Math.round(dy));
                        notifyAction(ev);
                        // 布局自己在滚，子视图收到取消，避免列表同时滚动
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float vy = -mVelocityTracker.getYVelocity();
                    if (Math.abs(vy) > mMinimumVelocity) {
                        mDirection = vy > 0 ? DIRECTION_UP : DIRECTION_DOWN;
                        if (mDirection == DIRECTION_UP && mCurY < getMaxY()
                                || mDirection == DIRECTION_DOWN && mCurY > 0 && mHelper.isTop()) {
                            mScroller.fling(0, mCurY, 0, (int) vy, 0, 0, 0,
                                    mDirection == DIRECTION_UP ? Integer.MAX_VALUE : getMaxY());
                            invalidate();
                        }
                    }
                }
                notifyAction(ev);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                break;
            default:
                break;
        }
        // 按下时手指下没有子视图接手，布局也接住这次手势：否则之后的移动和抬起到不了布局，从签名这类不接触摸的视图上开始的拖动滚不动头部
        return super.dispatchTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private void notifyAction(MotionEvent ev) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onAction(ev, mDirection, mCurY, getMaxY());
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            if (mScroller.getCurrY() >= getMaxY() && mDirection == DIRECTION_UP) {
                // 头部收起后剩下的惯性交给内容
                int left = mScroller.getFinalY() - mScroller.getCurrY();
                mScroller.abortAnimation();
                if (left > 0) {
                    mHelper.smoothScrollBy((int) mScroller.getCurrVelocity(), left, 200);
                }
            }
            postInvalidate();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(0, mCurY + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = getMaxY();
        int target = Math.max(0, Math.min(y, max));
        int old = mCurY;
        mCurY = target;
        super.scrollTo(0, target);
        if (old != target) {
            requestLayout(); // 内容高度随头部滚出的部分变
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(target, max, target > old ? DIRECTION_UP : DIRECTION_DOWN);
            }
        }
    }
}
