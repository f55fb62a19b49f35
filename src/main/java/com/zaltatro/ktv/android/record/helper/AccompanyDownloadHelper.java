package com.zaltatro.ktv.android.record.helper;

import android.app.Activity;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.ktv.android.common.download.ChorusDownloadManager;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 录歌页缺伴奏时下载伴奏：先查网络，再交给 KtvDownloadManager；进度和结果由下载广播
 * 送到页面，页面再转给弹窗。
 */
public class AccompanyDownloadHelper {

    private final Activity activity;
    private final DownloadDialogCallback callback;
    private SongInfo lastSongInfo;

    public AccompanyDownloadHelper(Activity activity, DownloadDialogCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void download(SongInfo songInfo) {
        lastSongInfo = songInfo;
        if (songInfo == null) {
            callback.onClose();
            return;
        }
        // 同一个弹窗已有进行中的下载，不再重复提交
        KtvDownloadInfo current = callback.getDownloadInfo();
        if (current != null && current.isActive()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, "网络断开啦，连上网络重试吧");
            callback.onClose();
            return;
        }
        if (!UserEnvironment.isNetworkAllowed()) {
            ToastUtils.show(activity, "当前为离线模式，无法下载伴奏");
            callback.onClose();
            return;
        }
        KtvDownloadManager.getInstance(activity).downloadWhenReady(songInfo, false);
    }

    /**
     * 合唱：缺伴奏时先下伴奏，缺人声时再下合唱作品的人声（伴奏下好后合唱页才要人声）。
     */
    public void downloadChorus(SongInfo songInfo, ChorusOpusInfo chorusOpusInfo, boolean hasBestHashFile, boolean hasVocalHashFile) {
        KtvDownloadManager.getInstance(activity).saveSongInfo(songInfo); // the song sung, kept as a solo song's download keeps it
        if (!hasBestHashFile) {
            // the vocal follows: the chorus page asks for it once the accompaniment is in
            download(songInfo);
            return;
        }
        lastSongInfo = songInfo;
        if (!hasVocalHashFile && chorusOpusInfo != null && NetworkUtils.isNetworkAvailable(activity)) {
            ChorusDownloadManager.getInstance(activity).downloadVocal(chorusOpusInfo);
        }
    }

    /** Downloads the song of the last download() again: the retry after that download failed. */
    public void reset() {
        if (lastSongInfo != null) {
            download(lastSongInfo);
        }
    }
}
