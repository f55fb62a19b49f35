/*
 * Defers a song pick: when run, it refreshes the configured paths and then has the adapter select
 * the song for the view it was built with.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.view.View;

import com.zaltatro.ktv.android.common.constant.KtvConfig;

class PickSongRunnable implements Runnable {
    final SongSelectAdapter adapter;
    final View view;

    PickSongRunnable(SongSelectAdapter songSelectAdapter, View view) {
        this.adapter = songSelectAdapter;
        this.view = view;
    }

    @Override
    public void run() {
        KtvConfig.refreshPaths();
        this.adapter.selectSong(this.view);
    }
}
