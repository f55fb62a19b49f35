package com.zaltatro.ktv.android.live.enitity;

/**
 * K房麦序中的歌曲被删除的socket消息：user_id 为点歌用户，song_id 为被删除的歌曲。
 */
public class SongDeletedSocketMsg {
    public long user_id;
    public long song_id;
}
