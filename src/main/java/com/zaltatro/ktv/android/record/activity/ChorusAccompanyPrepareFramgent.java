package com.zaltatro.ktv.android.record.activity;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.ktv.android.common.download.ChorusDownloadManager;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

/**
 * The accompaniment page of a chorus: it prepares the chorus opus of the arguments
 * (recordChorusSongInfo) - the accompaniment and the other singer's vocal file - and, unlike a
 * solo song, starts recording only when the singer taps start.
 */
public class ChorusAccompanyPrepareFramgent extends AccompanyPrepareFragment {

    @Override
    public boolean isChorus() {
        return true;
    }

    /**
     * The downloads of the chorus's two files (the base page hands on a solo song's alone): the
     * accompaniment first, then the first singer's vocal, which the bar waits for to enable start.
     */
    @Override
    protected void onDownloadInfo(KtvDownloadInfo info) {
        super.onDownloadInfo(info);
        String hash = info == null || info.getDownloadingInfo() == null ? null : info.getDownloadingInfo().getHash();
        if (prepareHelper != null && songInfo != null && isAlive()
                && (FormatUtil.isEqualIgnoreCase(songInfo.getBestHash(), hash) || FormatUtil.isEqualIgnoreCase(vocalOpusHash, hash))) {
            downloadInfo = info;
            prepareHelper.onDownloadStateChangedWithFallback(info);
            if (!hasVocalHashFile() && FormatUtil.isEqualIgnoreCase(songInfo.getBestHash(), hash)
                    && info.getDownloadingInfo().getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                ChorusDownloadManager.getInstance(activity).downloadVocal(chorusOpusInfo);
            }
        }
    }

    @Override
    protected void onChorusClick(View view) {
        if (view.getId() == R.id.ktv_btn_accompany || view.getId() == R.id.ktv_btn_accompany_common) {
            findApmDelegate();
        }
    }
}
