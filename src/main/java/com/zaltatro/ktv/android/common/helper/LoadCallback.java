package com.zaltatro.ktv.android.common.helper;

/**
 * Brackets a load that a caller waits for: onStart before it begins, onEnd once it is over,
 * whatever the outcome.
 */
public interface LoadCallback {

    void onStart();

    void onEnd();
}
