package com.zaltatro.ktv.android.live.enitity;

/**
 * 主播同意点歌的公屏消息：点歌人、歌名和房间最新的唱币总数。
 */
public class AgreeSingMsg extends BaseChatMsg {

    private String songName;
    private long totalCoin;

    public String getSongName() {
        return songName;
    }

    public long getTotalCoin() {
        return totalCoin;
    }
}
