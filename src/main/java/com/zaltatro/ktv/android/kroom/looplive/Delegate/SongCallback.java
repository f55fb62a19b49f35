package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import com.zaltatro.ktv.android.kroom.basics.Callback;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.song.entity.SongInfo;

/**
 * 歌曲相关回调，默认均为空实现
 */
public class SongCallback extends Callback {
    /**
     * Every method is a no-op, so a subclass overrides only what it needs. In onSongResult, code
     * is a boolean result rather than a numeric code.
     */
    public void onSongIndexChanged(int i) {
    }

    /**
     * @param roomSong 歌曲信息
     */
    public void onRoomSongChanged(RoomSong roomSong) {
    }

    /**
     * 歌曲选择事件回调
     *
     * @param songInfo 歌曲信息
     */
    public void onSongSelected(SongInfo songInfo) {
    }

    /**
     * 点歌结果回调
     *
     * @param code 结果
     * @param msg  结果信息
     * @param data 歌曲信息
     */
    public void onSongResult(boolean code, String msg, SongInfo data) {
    }
}
