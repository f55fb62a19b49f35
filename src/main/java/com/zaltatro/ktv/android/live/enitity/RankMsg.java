package com.zaltatro.ktv.android.live.enitity;

/**
 * 排名上升的公屏消息：谁升到了第几名。
 */
public class RankMsg extends BaseChatMsg {

    private int rank;
    private String content;

    public int getRank() {
        return rank;
    }

    public String getContent() {
        return content;
    }
}
