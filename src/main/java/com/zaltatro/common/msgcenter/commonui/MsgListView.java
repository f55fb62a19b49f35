package com.zaltatro.common.msgcenter.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 消息列表：最新的在底部，滑到顶部时加载更早的消息。每次加载只通知一次，
 * 直到 resetLoadMore / enableLoadMore；disableLoadMore 后不再加载（已到最早一条）。
 */
public class MsgListView extends ListView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener loadMoreListener;
    private OnScrollListener outerScrollListener;
    private boolean loadMoreEnabled = true;
    private boolean loading = false;
    /** 下次布局时要选中的行，-1 为没有 */
    private int pendingSelection = -1;

    public MsgListView(Context context) {
        this(context, null);
    }

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Earlier messages are asked for once a message is listed (headers and footers aside).
                if (firstVisibleItem == 0 && totalItemCount > getHeaderViewsCount() + getFooterViewsCount() && loadMoreEnabled && !loading
                        && loadMoreListener != null) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
                if (outerScrollListener != null) {
                    outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    public void setMsgListViewListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
        loading = false;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    /** 回到可以加载更多的初始状态（重新载入时） */
    public void resetLoadMore() {
        loadMoreEnabled = true;
        loading = false;
    }

    /** 这次加载结束，且没有更早的消息了 */
    public void stopLoadMore() {
        loading = false;
        loadMoreEnabled = false;
    }

    public boolean canLoadMore() {
        return loadMoreEnabled && !loading;
    }

    /** 选中这一行；此后到下次布局前的 notifyDataSetChanged 不会让列表回到原来的位置 */
    public void setMySelection(int position) {
        pendingSelection = position;
        setSelection(position);
    }

    /** 到最后一行，布局前新加的行也算在内 */
    public void scrollToLatest() {
        if (getCount() > 0) {
            setSelection(getCount() - 1);
            pendingSelection = Integer.MAX_VALUE;
        }
    }

    @Override
    protected void layoutChildren() {
        // notifyDataSetChanged 记下的是当时的首行，选中的行在这里再选一次
        if (pendingSelection >= 0 && getCount() > 0) {
            setSelection(Math.min(pendingSelection, getCount() - 1));
        }
        pendingSelection = -1;
        super.layoutChildren();
    }
}
