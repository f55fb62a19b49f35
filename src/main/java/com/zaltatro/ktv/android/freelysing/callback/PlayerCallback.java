/*
 * Interface a player host implements to supply its delegate, extra arguments and origin, and to
 * receive the playing song id.
 */
package com.zaltatro.ktv.android.freelysing.callback;

import android.os.Bundle;

import com.zaltatro.ktv.android.freelysing.delegate.FreelySingBaseDelegate;

public interface PlayerCallback {
    FreelySingBaseDelegate isSpecialFragment();

    void setPlayingSongId(int songId);

    Bundle getExtraArguments();

    int getComeFrom();
}
