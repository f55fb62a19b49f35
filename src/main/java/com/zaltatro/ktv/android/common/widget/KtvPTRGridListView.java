/*
 * Wraps a pull-to-refresh grid list so that, besides pull-down refresh, it loads more when the
 * user stops scrolling at the end. One footer view with a loading layout and a complete layout is
 * inflated once and re-attached each time an adapter is set. The inner scroll listener forwards
 * every scroll event to the inherited listener and to the one given through
 * setKtvOnScrollListener, and records whether the end is reached. When scrolling goes idle at the
 * end, it asks the inherited refresh listener's onPullUpToRefresh for more. Callers steer the
 * footer through setLoadMoreEnable and loadFinish, and both rerun refreshView.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;

public class KtvPTRGridListView extends PullToRefreshGridListView implements IKtvLoadMore{

	/**
	 * Updated on every onScroll call and read only when scrolling goes idle.
	 */
	private boolean mLastItemVisible = false; // 是否滚动到底部
	public boolean mLoadMoreEnable = false; // 加载更多的权限(加载更多view可被设置显示或者隐藏)，默认不加载更多
	/**
	 * While false, each idle stop at the end of the list triggers the load-more callback again.
	 */
	public boolean mLoadFinish = true; // 是否加载完成，默认加载完成的
	private AbsListView.OnScrollListener mKtvOnScrollListener;

	private KtvGridListView mListView;
	private ListAdapter adapter;
	private View footerView;
	private View loadingLayout;
	private View completeLayout;
	/**
	 * Tells the adapter setters that the footer is already attached, so they remove it before
	 * adding it again instead of stacking a second copy.
	 */
	private boolean isAddFootLoadingView = false;   //是否添加了底部loading view

	public KtvPTRGridListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflated with no parent so it can be added as a list footer; it starts GONE and is shown
		// by refreshView only once load-more is enabled.
		footerView = LayoutInflater.from(context).inflate(com.zaltatro.common.R.layout.ktv_main_pulltorefresh_loading_layout, null);
		footerView.setVisibility(View.GONE);
		loadingLayout = footerView.findViewById(com.zaltatro.common.R.id.ktv_loading_layout);
		completeLayout = footerView.findViewById(com.zaltatro.common.R.id.ktv_complete_layout);

		// Only the pull from the start is enabled; loading at the end comes from the scroll
		// listener, not from a pull gesture.
		this.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView = getRefreshableView();
		// This listener takes the grid's only scroll listener slot, so outside code gets scroll
		// events through setKtvOnScrollListener or the inherited listener, which it forwards to.
		mListView.setOnScrollListener(new MyScrollListener());
		mListView.setFooterDividersEnabled(false);

        // mLoadMoreEnable is still false here, so this only hides both footer sublayouts.
        refreshView();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if(isAddFootLoadingView){
			mListView.removeFooterView(footerView);
		}
        // The footer is attached before the adapter is handed over, with no data and not
        // selectable.
        mListView.addFooterView(footerView, null, false);
		isAddFootLoadingView = true;
		// Kept so getAdapter returns the caller's adapter rather than the one the grid holds.
		this.adapter = adapter;
		mListView.setAdapter(adapter);
	}

	/**
	 * Same footer handling as setAdapter, with displayMode passed on to the grid's own setter.
	 */
	public void setAdapterByDisPlayMode(BaseAdapter adapter,int displayMode) {
		if(isAddFootLoadingView){
			mListView.removeFooterView(footerView);
		}
        mListView.addFooterView(footerView, null, false);
		isAddFootLoadingView = true;
		this.adapter = adapter;
		mListView.setAdapterByDisPlayMode(adapter, displayMode);
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Changes only the loading sublayout, not the footer's own visibility.
	 */
	public void showFootLoading(){
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hiddenFootLoading(){
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	public void addHeaderView(View view) {
		getRefreshableView().addHeaderView(view);
	}

	/**
	 * The attached flag is left as it is, so the next adapter setter removes the footer again and
	 * re-adds it.
	 */
	public void removeFooterView(){
		mListView.removeFooterView(footerView);
	}

    public void setDefaultSize(int pixel) {
        // 无实现
    }

    //刷新视图
    private void refreshView(){
		// With load-more off, both sublayouts are hidden and the footer's own visibility is left
		// unchanged.
		if(!mLoadMoreEnable){
			//隐藏loadMore View
			loadingLayout.setVisibility(View.GONE);
			completeLayout.setVisibility(View.GONE);
			return;
		}
		footerView.setVisibility(View.VISIBLE);
		if(mLoadFinish){
        	loadingLayout.setVisibility(View.GONE);

			//未满一页时（全部显示在listview肉眼可见的父容器里面）不显示“已加载完全部”
            KtvGridListView listView = mListView;
			if(listView.getFirstVisiblePosition() == 0 && listView.getLastVisiblePosition() + 1 == listView.getChildCount()){
            	completeLayout.setVisibility(View.GONE);
            }else{
            	completeLayout.setVisibility(View.GONE);
            }
		}else{
			// With no adapter, or one with zero items, nothing changes, so an empty list never
			// shows the loading layout.
			if(mListView.getAdapter() == null || mListView.getAdapter().getCount() == 0){
				return;
			}else{
	        	loadingLayout.setVisibility(View.VISIBLE);
				completeLayout.setVisibility(View.GONE);
			}
		}
    }
    
   //修改正在加载样式
    private void showFooterLoading(){
    	 // Looks up another footer by id inside the grid; if found, both are removed and
    	 // footerView is re-added first, so the loading footer sits above that one.
    	 View view = mListView.findViewById(R.id.playing_bar_list_footer);
    	 if(view != null){
    		 mListView.removeFooterView(view);
    		 mListView.removeFooterView(footerView);
    		 mListView.addFooterView(footerView, null, false);
    		 mListView.addFooterView(view);
    	 }	
    }

   /*加载更多回调事件实现*/
    @Override
    public void setLoadMoreEnable(boolean enable) {
        this.mLoadMoreEnable = enable;
        refreshView();
    }

    @Override
    public void loadFinish(boolean finish) {
    	// The loading layout is hidden first; with finish false and a non-empty adapter,
    	// refreshView shows it again.
    	this.mLoadFinish = finish;
        hiddenFootLoading();
        refreshView();
    }
    
    public void setKtvOnScrollListener(AbsListView.OnScrollListener onScrollListener){
        this.mKtvOnScrollListener = onScrollListener;
    }
    
    public class MyScrollListener implements AbsListView.OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        	// Events go to the inherited listener first, then to the one set through
        	// setKtvOnScrollListener.
        	if(mOnScrollListener != null){
        		mOnScrollListener.onScrollStateChanged(view, scrollState);
        	}
            if(mKtvOnScrollListener != null){
                mKtvOnScrollListener.onScrollStateChanged(view, scrollState);
            }
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            	// With no refresh listener set, the footer is detached from the grid on every idle
            	// stop.
            	if(mOnRefreshListener2 == null){
            		mListView.removeFooterView(footerView);
            	}
                if(mLastItemVisible) {  
                	// A hidden footer is made visible at the end only when a refresh listener
                	// exists.
                	if(footerView.isShown() == false){
                		if(mOnRefreshListener2 != null){
                			footerView.setVisibility(View.VISIBLE);
                		}
                	}
                	if(!mLoadFinish){
                		showFooterLoading();
    				}
                    refreshView();
                    // This fires on each idle stop at the end until loadFinish(true) or
                    // setLoadMoreEnable(false) is called.
                    if(mLoadMoreEnable && !mLoadFinish){
                    	if(mOnRefreshListener2 != null){
	                    	//加载更多回调
	                    	mOnRefreshListener2.onPullUpToRefresh(KtvPTRGridListView.this); 
                    	}
                    }
                } 
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
        	// Marks the end one position early: with 20 items, first 12 and 7 visible, 12 + 7 = 19
        	// >= 19, so it counts as reached; zero items never counts.
        	mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            if(mOnScrollListener != null){
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            if(mKtvOnScrollListener != null){
                mKtvOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    	
    }

    
	@Override
	protected PullToRefreshBase.AnimationStyle getLoadingAnimationStyle() {
		return PullToRefreshBase.AnimationStyle.mapIntToValue(5);
	}

}
