/*
 * Handles clicks on a song row's action button and makes recording permission a precondition for
 * the adapter's song-status request. Each click is first reported to DataCollector, and any error
 * from that tracking is swallowed so it cannot stop the click. If RECORD_AUDIO is already held,
 * requestSongStatus runs at once. Otherwise a permission request is made:
 * RecordPermissionGrantedRunnable repeats the same call if permission is granted, and
 * NoRecordPermissionRunnable shows a toast if it is refused.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.ktv.android.common.adapter.DownloadViewHolder;
import com.zaltatro.ktv.android.common.helper.RecordPermissionUtil;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

class RecordPermissionClickListener implements View.OnClickListener {

    final SongListAdapter adapter;
    final SongInfo info;
    final SongInfo downloadSongInfo;
    final DownloadViewHolder holder;

    RecordPermissionClickListener(SongListAdapter songListAdapter,
                                  SongInfo info,
                                  SongInfo downloadSongInfo,
                                  DownloadViewHolder holder) {
        adapter = songListAdapter;
        this.info = info;
        this.downloadSongInfo = downloadSongInfo;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        if (!KGPermission.hasPermissions(adapter.getContext(), Manifest.permission.RECORD_AUDIO)) {
            // The cast requires the adapter's context to be an Activity; SongListAdapter's
            // constructor takes it from the fragment's activity.
            RecordPermissionUtil.requestRecordAudioPermission((Activity) adapter.getContext(),
                    new RecordPermissionGrantedRunnable(this, v),
                    new NoRecordPermissionRunnable(this));
        } else {
            adapter.requestSongStatus(info, v, downloadSongInfo, holder);
        }
    }

}
