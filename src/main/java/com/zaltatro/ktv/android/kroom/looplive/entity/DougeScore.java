/*
 * A chat message reporting challenge scores for a room: a k_pk_id, the room id and one ScoreInfo
 * per participant. All state is plain fields with getters and setters; no score is computed here.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;

import java.util.List;

public class DougeScore extends BaseChatMsg {
    /**
     * k_pk_id is an int while room_id is a long, so a pk id outside the int range cannot be
     * stored.
     */
    private int k_pk_id;
    private long room_id;
    /**
     * Null until set, because no default list is created; callers must check it before iterating.
     */
    private List<ScoreInfo> score_info;

    public int getK_pk_id() {
        return k_pk_id;
    }

    public void setK_pk_id(int k_pk_id) {
        this.k_pk_id = k_pk_id;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public List<ScoreInfo> getScore_info() {
        // Returns the stored list itself, so changes a caller makes to it affect this message.
        return score_info;
    }

    public void setScore_info(List<ScoreInfo> score_info) {
        this.score_info = score_info;
    }

    /**
     * One participant's result row, holding identity, mic position, song and the separate score
     * parts.
     */
    public static class ScoreInfo {
        private long user_id;//用户id
        /**
         * result_status is a raw int, and no constants here name its values.
         */
        private int result_status;//比赛结果
        private long mic_seq_id;//麦位id
        private String nick_name;//用户昵称
        private String head_img;//头像
        /**
         * Stored as given rather than derived from praise_score plus sing_score, so a mismatch in
         * incoming data is kept as is.
         */
        private int total_score;//总分
        private int praise_num;//点赞数
        private int praise_score;//点赞分
        private int sing_score;//演唱分
        private String song_name;//歌名

        public long getUser_id() {
            return user_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public int getResult_status() {
            return result_status;
        }

        public void setResult_status(int result_status) {
            this.result_status = result_status;
        }

        public long getMic_seq_id() {
            return mic_seq_id;
        }

        public void setMic_seq_id(long mic_seq_id) {
            this.mic_seq_id = mic_seq_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public int getTotal_score() {
            return total_score;
        }

        public void setTotal_score(int total_score) {
            this.total_score = total_score;
        }

        public int getPraise_num() {
            return praise_num;
        }

        public void setPraise_num(int praise_num) {
            this.praise_num = praise_num;
        }

        public int getPraise_score() {
            return praise_score;
        }

        public void setPraise_score(int praise_score) {
            this.praise_score = praise_score;
        }

        public int getSing_score() {
            return sing_score;
        }

        public void setSing_score(int sing_score) {
            this.sing_score = sing_score;
        }

        public String getSong_name() {
            return song_name;
        }

        public void setSong_name(String song_name) {
            this.song_name = song_name;
        }
    }
}
