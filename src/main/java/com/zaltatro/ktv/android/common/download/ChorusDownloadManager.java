package com.zaltatro.ktv.android.common.download;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 合唱要的两个文件：伴奏（KtvDownloadManager 按歌曲下载）和第一位歌手的人声（按人声 hash 下到伴奏所在的 sing 目录，
 * 文件名含该 hash，伴奏准备页扫描目录时据此认出）。
 */
public class ChorusDownloadManager {

    private static ChorusDownloadManager instance;

    private final Context context;

    private ChorusDownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ChorusDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChorusDownloadManager(context);
        }
        return instance;
    }

    /** 文件已在本地：登记合唱所用的歌曲。 */
    public void addChorusTask(SongInfo songInfo, ChorusOpusInfo chorusOpusInfo) {
        if (songInfo != null) {
            KtvDownloadManager.getInstance(context).saveSongInfo(songInfo);
        }
    }

    /** 下载合唱作品的人声文件。 */
    public void downloadVocal(ChorusOpusInfo chorusOpusInfo) {
        String vocalHash = chorusOpusInfo == null ? null : chorusOpusInfo.getVocalOpusHash();
        if (TextUtils.isEmpty(vocalHash)) {
            return;
        }
        KtvResourceDownloadManager.getInstance().addDownloadTask(vocalHash, "chorus", KtvConfig.ktvSingDir + vocalHash);
    }

    public boolean removeTask(long taskId) {
        return KtvDownloadManager.getInstance(context).removeTask(taskId);
    }
}
