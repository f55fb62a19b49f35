package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * 抽奖结果公屏消息中的一段：type 0是中奖用户，1是一段文字，2是一张图片；index是用户在结果中的序号。
 */
public class LotteryDrawResultMessageItem {

    public int index;
    public int type;
    public Content content;

    public static class Content {
        public long user_id;
        public int wealth_id;
        public String nick_name;
        public String text;
        public String img_url;

        /**
         * The winner as a player, for opening the user's card from the nickname.
         */
        public PlayerBase getPlayerBase() {
            PlayerBase player = new PlayerBase();
            player.setPlayerId(user_id);
            player.setNickname(nick_name);
            return player;
        }
    }
}
