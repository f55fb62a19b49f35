package com.zaltatro.common.utils;

import android.widget.AbsListView;

import com.bumptech.glide.RequestManager;

/**
 * 列表快速滑动（fling）时暂停图片加载，停下或手指拖动时恢复
 */
public class GlidePauseOnScrollListener implements AbsListView.OnScrollListener {

    private final RequestManager requestManager;

    public GlidePauseOnScrollListener(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (requestManager == null) {
            return;
        }
        if (scrollState == SCROLL_STATE_FLING) {
            requestManager.pauseRequests();
        } else {
            requestManager.resumeRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
