/*
 * Chat message listing draw result items; the constructor sets type 320 on every instance,
 * independent of the msg_type field.
 */
package com.zaltatro.ktv.android.live.enitity;

import java.util.List;

/**
 * @des 中奖结果
 */
public class LotteryDrawResultSocketMsg extends BaseChatMsg {
    public int msg_type;

    public List<LotteryDrawResultMessageItem> message;
    public boolean clickable;
    public String click_url;
    public float ratio;

    public LotteryDrawResultSocketMsg() {
        setType(320);
    }
}
