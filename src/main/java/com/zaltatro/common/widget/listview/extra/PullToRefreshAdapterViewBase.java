package com.zaltatro.common.widget.listview.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * 包裹 AbsListView（列表、网格）的下拉刷新容器。列表滚到第一项顶端时可下拉，滚到最后一项底端时可上拉；
 * 列表的滚动事件转给 setOnScrollListener 设置的监听（子类可直接用 mOnScrollListener），
 * 滚到最后一项时回调 OnLastItemVisibleListener。
 */
public abstract class PullToRefreshAdapterViewBase<T extends View> extends PullToRefreshBase<T>
        implements OnScrollListener {

    protected OnScrollListener mOnScrollListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private OnFirstItemVisibleListener mOnFirstItemVisibleListener;
    private boolean mLastItemVisible;
    private boolean mFirstItemVisible;
    private View mEmptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        listView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
        listView().setOnScrollListener(this);
    }

    private AbsListView listView() {
        return (AbsListView) mRefreshableView;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnLastItemVisibleListener != null) {
            mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        }
        if (mOnFirstItemVisibleListener != null) {
            mFirstItemVisible = totalItemCount > 0 && firstVisibleItem == 0;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        if (state == OnScrollListener.SCROLL_STATE_IDLE && mOnLastItemVisibleListener != null && mLastItemVisible) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
        if (state == OnScrollListener.SCROLL_STATE_IDLE && mOnFirstItemVisibleListener != null && mFirstItemVisible) {
            mOnFirstItemVisibleListener.onFirstItemVisible();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, state);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) (AdapterView) listView()).setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        listView().setOnItemClickListener(listener);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /** 列表停在第一项时回调（例如往上翻到顶时加载更早的内容） */
    public final void setOnFirstItemVisibleListener(OnFirstItemVisibleListener listener) {
        mOnFirstItemVisibleListener = listener;
    }

    public final void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setSelection(int position) {
        listView().setSelection(position);
    }

    /** 空视图放在列表上层，居中显示；列表没有数据时由列表自己切换可见性。 */
    public void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (newEmptyView != null) {
            newEmptyView.setClickable(true);
            ViewParent parent = newEmptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        if (mEmptyView != null && mEmptyView != newEmptyView) {
            wrapper.removeView(mEmptyView);
        }
        if (mRefreshableView instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
        } else {
            listView().setEmptyView(newEmptyView);
        }
        mEmptyView = newEmptyView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        AbsListView lv = listView();
        final ListAdapter adapter = (ListAdapter) lv.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (lv.getFirstVisiblePosition() == 0) {
            final View firstVisibleChild = lv.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= lv.getPaddingTop();
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        AbsListView lv = listView();
        final ListAdapter adapter = (ListAdapter) lv.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        final int lastItemPosition = lv.getCount() - 1;
        final int lastVisiblePosition = lv.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 1) {
            final int childIndex = lastVisiblePosition - lv.getFirstVisiblePosition();
            final View lastVisibleChild = lv.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
            }
        }
        return false;
    }
}
