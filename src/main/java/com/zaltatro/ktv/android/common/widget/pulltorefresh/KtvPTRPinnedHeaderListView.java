/*
 * Wraps a pinned-header list in pull-down refresh and adds a load-more footer with a loading part,
 * a complete part and a bottom padding view that callers can reach. The footer is attached once,
 * in the constructor, and setAdapter sends the adapter straight to the inner list. Its scroll
 * listener forwards events to mOnScrollListener, and at an idle stop near the end it calls
 * onPullUpToRefresh when loading is unfinished, no load is marked in progress and a pull-up
 * listener exists. The footer's look is set by setLoadMoreEnable and setLoadMoreFinish.
 */
package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.zaltatro.android.R;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.widget.pinnedHeaderListView.PinnedHeaderListView;

/**
 * 下拉刷新悬浮指针ListView
 */
public class KtvPTRPinnedHeaderListView extends PullToRefreshPinnedHeaderListView {

    private View footerView;
    private View loading_layout; //加载视图
    private View complete_layout; //加载完成视图
    /**
     * Handed out by getFooterBottomPaddingView so callers can size or hide the space under the
     * footer.
     */
    private View mFooterBottomPaddingView;

    private PinnedHeaderListView mListView;
    private boolean mLastItemVisible =false;
    private boolean mLoadMore=false;//是否加载更多

    /**
     * True by default, so scrolling triggers nothing until a caller passes false to
     * setLoadMoreFinish.
     */
    private boolean mLoadMoreFinish=true;//加载更多完成

    /**
     * Never set by this class; callers must set it around each load, or every idle stop near the
     * end sends another request.
     */
    private boolean isLoading;

    public KtvPTRPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = LayoutInflater.from(context).inflate(R.layout.ktv_main_pulltorefresh_loading_layout, null);
        loading_layout = (View)footerView.findViewById(R.id.ktv_loading_layout);
        loading_layout.setVisibility(View.GONE);
        complete_layout = (View)footerView.findViewById(R.id.ktv_complete_layout);
        complete_layout.setVisibility(View.GONE);
        mFooterBottomPaddingView = footerView.findViewById(R.id.ktv_loading_bottom_padding);
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = getRefreshableView();
        mListView.setOnScrollListener(new MyScrollListener());
        // Added once, here, so the footer sits in the list before any adapter is set.
        mListView.addFooterView(footerView);
        refreshView();
    }
    
    public View getFooterBottomPaddingView(){
    	return mFooterBottomPaddingView;
    }

    public void setLoadMoreEnable(boolean mLoadMore) {
        this.mLoadMore = mLoadMore;
        refreshView();
    }

	/**
	 * Stores the flag only and does not redraw the footer.
	 */
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
    
	public void setLoadMoreFinish(boolean loadMoreFinish) {
		mLoadMoreFinish=loadMoreFinish;
		refreshView();
	}
	/**
	 * 设置FootView显示与隐藏
	 */
	public void setFooterViewVisible(int visibility){
		// Unlike the flag setters, this sets footerView directly and is overwritten by the next
		// refreshView call while load-more is enabled.
		footerView.setVisibility(visibility);
	}
    public void addHeaderView(View headerView){
        getRefreshableView().addHeaderView(headerView);
    }
    @Override
    public void setAdapter(ListAdapter adapter) {
       // Sends the adapter to the inner list and skips the superclass's setAdapter.
       mListView.setAdapter(adapter);
    }
    private void refreshView(){
        // When disabled, only the inner parts are hidden, and footerView keeps its visibility.
        if(!mLoadMore){
            loading_layout.setVisibility(View.GONE);
            complete_layout.setVisibility(View.GONE);
            return;
        }
        footerView.setVisibility(View.VISIBLE);
        // Finished or not, the complete part stays hidden, and the loading part shows only while
        // more data is expected.
        if(mLoadMoreFinish){
            loading_layout.setVisibility(View.GONE);
            complete_layout.setVisibility(View.GONE);
        }else{
	         complete_layout.setVisibility(View.GONE);
	         loading_layout.setVisibility(View.VISIBLE);
           
        }
    }

    @Override
    protected PullToRefreshBase.AnimationStyle getLoadingAnimationStyle() {
        return PullToRefreshBase.AnimationStyle.mapIntToValue(5);
    }

    public class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Triggering reads mLoadMoreFinish, isLoading and the end-of-list flag, not
                // mLoadMore, which only shapes how the footer is drawn.
                if(!mLoadMoreFinish&&!isLoading&&mLastItemVisible && mOnRefreshListener2!=null){
                    mOnRefreshListener2.onPullUpToRefresh(KtvPTRPinnedHeaderListView.this);
                }

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the second-to-last item or a later one is on screen; with 10 items, first
            // 6 and 3 visible gives 9 >= 9.
            mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);

            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
