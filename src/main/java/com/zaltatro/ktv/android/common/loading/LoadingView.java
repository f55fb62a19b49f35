/*
 * Load-state callback contract that adds loading, error, empty, failure and hide states to
 * LoadCallback.
 */
package com.zaltatro.ktv.android.common.loading;

import com.zaltatro.common.loadinfo.LoadCallback;

public interface LoadingView extends LoadCallback {
    void showLoading();

    void showError(String message);

    void showEmpty();

    void showFailure();

    void hide();
}
