package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class EventSendGiftInfo {
    private long feedId;
    private PlayerBase sendGiftPlayer;

    public long getFeedId() {
        return feedId;
    }

    public PlayerBase getSendGiftPlayer() {
        return sendGiftPlayer;
    }

}
