package com.zaltatro.ktv.event;

/**
 * 请求首页弹出 K 歌游戏的支付面板（来源与来源附加值）
 */
public class ShowPayPanelEvent {

    public int gameId;

    public int payInfo;

    public ShowPayPanelEvent(int gameId, int payInfo) {
        this.gameId = gameId;
        this.payInfo = payInfo;
    }
}
