/*
 * Carries one winner's fields from a draw result message and turns them into a PlayerBase for
 * display code.
 */
package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * @des 中奖结果消息内容
 */
public class LotteryDrawResultMessageContent {
    public String nick_name;
    public String img_url;
    public long user_id;
    public int wealth_id;
    public String text;

    /**
     * Copies only nickname, user id and avatar; wealth_id and text are not carried into the
     * PlayerBase.
     */
    public PlayerBase getPlayerBase() {
        PlayerBase playerBase = new PlayerBase();
        playerBase.setNickname(nick_name);
        playerBase.setPlayerId(user_id);
        playerBase.setHeadImg(img_url);
        return playerBase;
    }
}
