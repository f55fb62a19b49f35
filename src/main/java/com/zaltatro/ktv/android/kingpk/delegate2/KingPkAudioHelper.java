package com.zaltatro.ktv.android.kingpk.delegate2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;

/**
 * 斗歌伴奏下载：交给 KTV 下载管理器下载一首歌（选歌用的分段或整首伴奏），从下载广播里认出这首歌的
 * 结果，告诉 AudioEventListener 成功还是失败。
 */
public class KingPkAudioHelper extends KtvBaseDelegate {

    public interface AudioEventListener {
        void onDownloadResult(boolean success);

        /** 下载进度，0 到 100 */
        void onDownloadProgress(float progress);
    }

    private static final String ACTION_DOWNLOAD = "com.zaltatro.ktv.action.download";

    private AudioEventListener audioEventListener;
    private String downloadingHash;
    private boolean receiverRegistered;

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !ACTION_DOWNLOAD.equals(intent.getAction())) {
                return;
            }
            KtvDownloadInfo downloadInfo = intent.getParcelableExtra("downloadInfo");
            KGDownloadingInfo info = downloadInfo != null ? downloadInfo.getDownloadingInfo() : null;
            if (info == null || downloadingHash == null || !TextUtils.equals(downloadingHash, info.getHash())) {
                return;
            }
            if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                finishDownload(true);
            } else if (info.getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                finishDownload(false);
            }
        }
    };

    public KingPkAudioHelper(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void setAudioEventListener(AudioEventListener listener) {
        this.audioEventListener = listener;
    }

    /**
     * 下载这首歌：segment 为 true 时下选歌用的分段，否则下整首伴奏。结果从下载广播里来。
     */
    public void downloadSong(KingPkSongInfo info, boolean segment) {
        if (info == null || TextUtils.isEmpty(info.getBestHash())) {
            if (audioEventListener != null) {
                audioEventListener.onDownloadResult(false);
            }
            return;
        }
        downloadingHash = info.getBestHash();
        if (!receiverRegistered) {
            IntentBroadcaster.registerReceiver(downloadReceiver, new IntentFilter(ACTION_DOWNLOAD));
            receiverRegistered = true;
        }
        KtvDownloadManager manager = KtvDownloadManager.getInstance(activity);
        if (segment) {
            manager.downloadSegmentedSong(info);
        } else {
            manager.downloadForSinging(info, false);
        }
    }

    private void finishDownload(boolean success) {
        downloadingHash = null;
        if (audioEventListener != null) {
            if (success) {
                audioEventListener.onDownloadProgress(100f);
            }
            audioEventListener.onDownloadResult(success);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (receiverRegistered) {
            IntentBroadcaster.unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
    }
}
