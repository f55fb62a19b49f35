/*
 * Declares one method that takes an Android Context and returns nothing.
 */
package com.zaltatro.ktv.avatar;

import android.content.Context;

/**
 * 云歌单接口
 */
public interface CloudSongFetcher {
    public void getSongFromCloud(Context context);
}
