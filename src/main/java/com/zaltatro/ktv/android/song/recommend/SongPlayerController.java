package com.zaltatro.ktv.android.song.recommend;

import android.content.Context;

/**
 * 把一个列表的 {@link PlayerCallback} 登记到试听管理器上，release 时注销。
 */
public class SongPlayerController implements KtvPlaySongViewDelegate {
    private final Context context;
    private final PlayerCallback callback;

    public SongPlayerController(Context context, PlayerCallback callback) {
        this.context = context;
        this.callback = callback;
        KtvSongManager.getInstance(context).addCallback(callback);
    }

    @Override
    public void release() {
        KtvSongManager.getInstance(context).removeCallback(callback);
    }
}
