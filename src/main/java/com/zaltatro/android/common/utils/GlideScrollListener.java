/*
 * Pauses Glide image requests while a RecyclerView settles after a fling and resumes them once
 * scrolling goes idle; with no request manager set, scroll changes are ignored.
 */
package com.zaltatro.android.common.utils;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

public class GlideScrollListener extends RecyclerView.OnScrollListener {
    private RequestManager glideManager;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (this.glideManager != null) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    this.glideManager.resumeRequests();
                    break;
                // Dragging leaves requests in whatever paused or running state they already have.
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    this.glideManager.pauseRequests();
                    break;
            }
        }
    }
}
