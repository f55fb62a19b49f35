package com.zaltatro.ktv.android.common.widget.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * 卡片堆：适配器的前几项叠放显示，最上面一张可以左右拖动，拖过宽度的三分之一松手就飞出，
 * 飞出后由 onFlingListener 把这一项从数据里去掉；没拖够就回到原位。
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /** 卡片飞出与数据变化 */
    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    /** 卡片飞出前、回到原位 */
    public interface onFlingListener2 {
        void onCardExitBefore(boolean right);

        void onResetCardView();

        void previousPageExited();
    }

    /** 数据变化后卡片重新摆好 */
    public interface OnResetRefreshListener {
        void refreshComplete();
    }

    private static final int MAX_VISIBLE = 3;
    private static final int ABOUT_TO_EMPTY = 2;

    private Adapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };
    private onFlingListener flingListener;
    private onFlingListener2 flingListener2;
    private OnResetRefreshListener resetRefreshListener;
    private View mActiveCard;
    private View previousPageFrame;
    private boolean haveMoveCard = true;
    private boolean inLayout;
    private float downX;
    private float downTranslation;
    private final int touchSlop;
    private boolean dragging;

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        mActiveCard = null;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mActiveCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    public void setFlingListener(onFlingListener listener) {
        this.flingListener = listener;
    }

    public void setFlingListener2(onFlingListener2 listener) {
        this.flingListener2 = listener;
    }

    public void setOnResetRefreshListener(OnResetRefreshListener listener) {
        this.resetRefreshListener = listener;
    }

    /** 盖在卡片上的“上一页”层：它显示时飞出卡片就告诉 onFlingListener2 上一页退出了 */
    public void setPreviousPageframe(View frame) {
        this.previousPageFrame = frame;
    }

    /** false 时最上面的卡片不能拖 */
    public void setHaveMoveCard(boolean haveMoveCard) {
        this.haveMoveCard = haveMoveCard;
    }

    /** 换掉当前卡片（null 表示下次摆放时重新取最上面一张） */
    public void setmActiveCard(View activeCard) {
        this.mActiveCard = activeCard;
    }

    /** 把最上面一张重新设为可拖的当前卡片 */
    public void initActiveCard() {
        int count = getChildCount();
        mActiveCard = count > 0 ? getChildAt(count - 1) : null;
        if (mActiveCard != null) {
            mActiveCard.setTranslationX(0);
            mActiveCard.setRotation(0);
        }
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        inLayout = true;
        removeAllViewsInLayout();
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        // The first item is drawn last, so it lies on top of the stack.
        for (int i = count - 1; i >= 0; i--) {
            View child = adapter.getView(i, null, this);
            FrameLayout.LayoutParams lp = child.getLayoutParams() instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) child.getLayoutParams()
                    : new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addViewInLayout(child, -1, lp, true);
            int w = right - left;
            int h = bottom - top;
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            child.layout(0, 0, w, h);
        }
        initActiveCard();
        inLayout = false;
        if (flingListener != null && adapter.getCount() <= ABOUT_TO_EMPTY) {
            flingListener.onAdapterAboutToEmpty(adapter.getCount());
        }
        if (resetRefreshListener != null) {
            resetRefreshListener.refreshComplete();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!haveMoveCard || mActiveCard == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downTranslation = mActiveCard.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!haveMoveCard || mActiveCard == null) {
            return false;
        }
        float width = Math.max(1, getWidth());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downTranslation = mActiveCard.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = downTranslation + ev.getX() - downX;
                mActiveCard.setTranslationX(dx);
                mActiveCard.setRotation(15f * dx / width);
                if (flingListener != null) {
                    flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / (width / 3f))));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dx = mActiveCard.getTranslationX();
                if (Math.abs(dx) > width / 3f) {
                    flingOut(dx > 0);
                } else {
                    mActiveCard.animate().translationX(0).rotation(0).setDuration(200).start();
                    if (flingListener2 != null) {
                        flingListener2.onResetCardView();
                    }
                }
                dragging = false;
                return true;
            }
            default:
                return false;
        }
    }

    private void flingOut(final boolean right) {
        if (flingListener2 != null) {
            flingListener2.onCardExitBefore(right);
            if (previousPageFrame != null && previousPageFrame.getVisibility() == View.VISIBLE) {
                flingListener2.previousPageExited();
            }
        }
        final Object item = adapter != null && adapter.getCount() > 0 ? adapter.getItem(0) : null;
        View card = mActiveCard;
        mActiveCard = null;
        card.animate().translationX(right ? getWidth() * 2f : -getWidth() * 2f).setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (flingListener != null) {
                            if (right) {
                                flingListener.onRightCardExit(item);
                            } else {
                                flingListener.onLeftCardExit(item);
                            }
                            flingListener.removeFirstObjectInAdapter();
                        }
                    }
                }).start();
    }
}
