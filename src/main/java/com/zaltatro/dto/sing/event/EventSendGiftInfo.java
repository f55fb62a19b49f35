package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

public class EventSendGiftInfo {
    private long feedId;
    private List<PlayerBase> sendGiftPlayer;

    public long getFeedId() {
        return feedId;
    }

    public List<PlayerBase> getSendGiftPlayer() {
        return sendGiftPlayer;
    }

}
