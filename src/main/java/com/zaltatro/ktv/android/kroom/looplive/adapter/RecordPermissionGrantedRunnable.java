/*
 * Runs when record-audio permission is granted and repeats the song-status request, using the
 * song, download record and holder stored in the listener and the view from the original click.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.view.View;

class RecordPermissionGrantedRunnable implements Runnable {

    final RecordPermissionClickListener listener;
    final View view;

    RecordPermissionGrantedRunnable(RecordPermissionClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        listener.adapter.requestSongStatus(listener.info, view, listener.downloadSongInfo, listener.holder);
    }

}
