package com.dalvatec.callback;

/**
 * The user chose to take the cover from the video's own frames.
 */
public interface CoverSelectCallback {
    void onSelected();
}
