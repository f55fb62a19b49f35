package com.dalvatec.callback;

/**
 * The video's cover picture was replaced.
 */
public interface CoverChangeListener {
    void onCoverChanged();
}
