/*
 * Callbacks a local-video screen implements to show a list of videos, a loading state or an empty
 * state.
 */
package com.dalvatec.clip.ui.local;

import com.dalvatec.clip.sourcemix.entity.LocalVideoEntity;

import java.util.List;

public interface IMobileVideoView {
    void refreshContentData(List<LocalVideoEntity> videos);
    void showLoadingView();
    void hideEmptyView();
    void showEmptyView();
}
