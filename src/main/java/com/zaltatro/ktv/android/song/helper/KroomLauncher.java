/*
 * Builds the launch arguments for a virtual K room and starts it once a plugin module has loaded.
 * The song's info and a fixed room source go into a Bundle, which is passed to the module's
 * quickStartKroom along with the delegate's activity and fragment.
 */
package com.zaltatro.ktv.android.song.helper;

import android.os.Bundle;

import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.framework.common.KtvModule;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import rx.functions.Action1;

class KroomLauncher implements Action1 {
    final SongDetailHeaderFooterDelegate delegate;
    final SongInfo songInfo;
    KroomLauncher(SongDetailHeaderFooterDelegate delegate, SongInfo songInfo) {
        this.delegate = delegate;
        this.songInfo = songInfo;
    }

    @Override
    public void call(Object module) {
        // The Rx subscription delivers the module as a plain Object, so this cast relies on the
        // loader emitting a KtvModule.
        launchKroom((KtvModule)module);
    }

    public void launchKroom(KtvModule ktvModule) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KtvIntent.songInfoExtra, songInfo);
        bundle.putString("room_source", "22");
        ktvModule.getKtvTarget().quickStartKroom(delegate.activity, 4,
                delegate.getFragment(), bundle);
    }
}
