package com.zaltatro.ktv.android.song;

import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;

/**
 * A song list told of a download's state change; null redraws every row.
 */
public interface SongsListCallback {

    void onDownloadInfoChanged(KtvDownloadInfo downloadInfo);
}
