package com.zaltatro.svplayer.api;

/**
 * The view a short video plays on.
 */
public interface IPlayerView {

    /**
     * Life of the view's surface (SVPlayerView.setSurfaceUpdateListener).
     */
    interface ISurfaceUpdateListener {
        void onSurfaceAvailable();

        void onSurfaceUpdate();

        void onSurfaceDestory();
    }
}
