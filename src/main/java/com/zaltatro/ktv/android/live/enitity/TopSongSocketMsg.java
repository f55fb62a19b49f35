package com.zaltatro.ktv.android.live.enitity;

/**
 * K房插播（置顶麦序）的socket消息。top_type 2 为付费插播，top_cnt 为该麦序被插播的次数，
 * rank 为插播后的位置；singer 是麦序的演唱者，operator 是执行插播的用户。
 */
public class TopSongSocketMsg {
    public int top_type;
    public int top_cnt;
    public int rank;
    public long song_id;
    /** 插播的歌名 */
    public String key_word;
    /** 1: 插播的是自己的麦序 */
    public int song_type;
    public SocketUser singer;
    public SocketUser operator;

    /**
     * 消息中的用户
     */
    public static class SocketUser {
        public long user_id;
        public String nick_name;
        public String img_url;
    }
}
