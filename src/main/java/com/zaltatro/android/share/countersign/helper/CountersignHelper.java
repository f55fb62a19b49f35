package com.zaltatro.android.share.countersign.helper;

import com.zaltatro.android.share.countersign.api.CountersignApi;
import com.zaltatro.common.utils.ClientParams;
import com.zaltatro.framework.share.entity.ShareSong;

import java.util.Map;

/**
 * 单曲的分享暗号：prefetch 在后台向服务器取，getCountersign 给取到的暗号（还没取到时现取，取不到为 null）。
 */
public class CountersignHelper {
    private final ShareSong song;
    private volatile String countersign;

    public CountersignHelper(ShareSong song) {
        this.song = song;
    }

    public void prefetch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCountersign();
            }
        }, "countersign").start();
    }

    public String getCountersign() {
        if (countersign == null && song != null) {
            Map<String, Object> params = ClientParams.get();
            params.put("hash", song.hash);
            params.put("songname", song.songName);
            try {
                countersign = CountersignApi.request(params).optString("code", null);
            } catch (Exception e) {
                // no code: the share goes out without one
            }
        }
        return countersign;
    }
}
