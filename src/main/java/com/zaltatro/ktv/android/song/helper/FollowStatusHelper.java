package com.zaltatro.ktv.android.song.helper;

/**
 * 作品条目上关注状态相关的数据: 条目所属歌曲
 */
public interface FollowStatusHelper {
    int getSongId();
}
