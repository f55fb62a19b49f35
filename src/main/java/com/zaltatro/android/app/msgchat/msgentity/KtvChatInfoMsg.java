package com.zaltatro.android.app.msgchat.msgentity;

import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.dto.sing.opus.ZoneHomeOpusInfo;

/**
 * 私聊页顶部的对方资料卡: 对方的资料和最新的一首作品, 两者分别加载, 先到的先填.
 */
public class KtvChatInfoMsg {
    public GuestUserInfoEntity guestUserInfoEntity;
    public ZoneHomeOpusInfo opusBaseInfo;
}
