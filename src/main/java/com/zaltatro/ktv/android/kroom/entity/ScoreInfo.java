package com.zaltatro.ktv.android.kroom.entity;

import com.zaltatro.ktv.android.kroom.looplive.entity.SongWorkInfo;

/**
 * Several flags, such as gender and is_room_first, are ints rather than booleans.
 */
public class ScoreInfo {
    public long user_id;//用户id,
    public long song_id;//歌曲id,
    public String song_name;//歌曲名,
    public String singer;//歌手信息,
    public int gender;//性别
    public int is_room_first;//是否房间内第一
    public float score;//唱的分数
    /**
     * total_score accumulates across songs. score holds only the current one.
     */
    public float total_score;//唱的累计分数
    public int sss_cnt;//三星的个数
    public String level;//级别
    public int rank;//排名
    public int rank_type;//排名类型
    public String nickname;//用户昵称
    public String avatar_url;//用户头像url

    public SongWorkInfo songWorkInfo;
}
