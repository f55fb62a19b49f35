package com.zaltatro.ktv.framework.service;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.ktv.android.events.SongCacheRefreshEvent;

import de.greenrobot.event.EventBus;

/**
 * 已下载伴奏的变动通知: 本地删掉一首下载过的歌后, 通知各歌曲列表 (SongCacheRefreshEvent), 正在试听
 * 这首歌的播放随之停下.
 */
public class DownloadSongHelperForTing {

    private static volatile DownloadSongHelperForTing instance;

    private final Context context;

    private DownloadSongHelperForTing(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadSongHelperForTing getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadSongHelperForTing.class) {
                if (instance == null) {
                    instance = new DownloadSongHelperForTing(context);
                }
            }
        }
        return instance;
    }

    /** 歌曲 (按伴奏 hash) 已从本地删除 */
    public void onSongDeleted(String hash) {
        if (TextUtils.isEmpty(hash)) {
            return;
        }
        EventBus.getDefault().post(new SongCacheRefreshEvent());
    }
}
