/*
 * Wraps a header-and-footer grid in pull-down refresh and adds a load-more footer, inflated from
 * one layout that holds a loading part and a complete part. The constructor fixes the mode to
 * pulling from the start and puts its own scroll listener on the inner grid, which passes every
 * event on to mOnScrollListener before acting. When scrolling stops with the second-to-last item
 * or a later one on screen, the footer is shown and redrawn, and onPullUpToRefresh fires if
 * load-more is enabled and loading is not finished. Callers drive the footer through
 * setLoadMoreEnable and loadFinish, and setAdapter attaches it.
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
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.zaltatro.ktv.android.common.widget.IKtvLoadMore;

public class KtvPTRGridViewWithHeaderFooter extends PullToRefreshGridViewWithHeaderFooter implements IKtvLoadMore{

    /**
     * Inflated with no parent and kept GONE until load-more is enabled or the end of the grid is
     * reached.
     */
    private View footerView;
    private View loadingLayout; //加载视图
    private View completeLayout; //加载完成视图

    private GridViewWithHeaderAndFooter mListView;

    private boolean mLastItemVisible =false;

    private boolean mLoadMoreEnable=false;//是否加载更多
    /**
     * Public and true by default, so no load request fires until a caller passes false to
     * loadFinish.
     */
    public boolean mLoadFinish=true;//加载完成

    /**
     * Lets setAdapter take the footer off before adding it again; the scroll listener can remove
     * the footer without clearing this flag.
     */
    private boolean isAddFootLoadingView=false;

    public KtvPTRGridViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = LayoutInflater.from(context).inflate(R.layout.ktv_main_pulltorefresh_loading_layout, null);
        footerView.setVisibility(View.GONE);
        loadingLayout = (View)footerView.findViewById(R.id.ktv_loading_layout);
        completeLayout = (View)footerView.findViewById(R.id.ktv_complete_layout);
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = getRefreshableView();
        // Set on the inner grid, so outside code receives scroll events only through
        // mOnScrollListener, which this listener forwards to.
        mListView.setOnScrollListener(new MyScrollListener());
        refreshView();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Removing first keeps repeated setAdapter calls from stacking copies of the same footer,
        // and the footer is added before the adapter is handed on.
        if(isAddFootLoadingView){
            mListView.removeFooterView(footerView);
        }
        mListView.addFooterView(footerView);
        isAddFootLoadingView=true;
        super.setAdapter(adapter);
    }

    public class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // With no pull-up listener, the footer is taken off the grid at every idle stop,
                // and later visibility changes act on a detached view until setAdapter adds it
                // back.
                if(mOnRefreshListener2==null)
                    mListView.removeFooterView(footerView); //先移除

                if (mLastItemVisible) {

                    if(!footerView.isShown()){
                        footerView.setVisibility(View.VISIBLE);
                    }
                    refreshView();

                    // A request fires on each idle stop near the end while loading is unfinished,
                    // so callers should set loadFinish once data arrives.
                    if (mLoadMoreEnable && !mLoadFinish && mOnRefreshListener2!=null) {
                        mOnRefreshListener2.onPullUpToRefresh(KtvPTRGridViewWithHeaderFooter.this);
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the second-to-last item or a later one is on screen; for example, with 20
            // items, first 14 and 5 visible gives 19 >= 19, so it is true.
            mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    @Override
    public void setLoadMoreEnable(boolean mLoadMoreEnable) {
        this.mLoadMoreEnable = mLoadMoreEnable;
        refreshView();
    }
    
    @Override
	public void loadFinish(boolean loadFinish) {
		mLoadFinish=loadFinish;
		refreshView();
	}
    
    public void hiddenFootLoading(){
		if(loadingLayout!=null){
			loadingLayout.setVisibility(View.GONE);
		}
	}
    
    public void addHeaderView(View headerView){
        getRefreshableView().addHeaderView(headerView);
    }
    
    private void refreshView(){
        // When disabled, only the two inner parts are hidden, and footerView keeps whatever
        // visibility it had.
        if(!mLoadMoreEnable){
            loadingLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
            return;
        }
        footerView.setVisibility(View.VISIBLE);
        // Once finished, the loading part is hidden, and the complete part stays hidden whichever
        // way the position test goes.
        if(mLoadFinish){
            loadingLayout.setVisibility(View.GONE);
            if((mListView.getFirstVisiblePosition() == 0) && 
                    (mListView.getLastVisiblePosition() + 1 == mListView.getChildCount()))  {
                completeLayout.setVisibility(View.GONE);
            }else{
                completeLayout.setVisibility(View.GONE);
            }
        }else{
            loadingLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected PullToRefreshBase.AnimationStyle getLoadingAnimationStyle() {
        return PullToRefreshBase.AnimationStyle.mapIntToValue(5);
    }
}
