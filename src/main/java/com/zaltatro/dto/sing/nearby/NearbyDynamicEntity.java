package com.zaltatro.dto.sing.nearby;

import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

public class NearbyDynamicEntity {
    private long eventtime;
    private int sendGiftNum;
    private int feedId;
    private OpusBaseInfo opusBaseInfo;
    private int eventType;
    private DynamicExtra extra;
    private List<PlayerBase> sendGiftPlayer;

    public long getEventtime() {
        return eventtime;
    }

    public int getSendGiftNum() {
        return sendGiftNum;
    }

    public int getFeedId() {
        return feedId;
    }

    public OpusBaseInfo getOpusBaseInfo() {
        return opusBaseInfo;
    }

    public int getEventType() {
        return eventType;
    }

    public DynamicExtra getExtra() {
        return extra;
    }

    public List<PlayerBase> getSendGiftPlayer() {
        return sendGiftPlayer;
    }

    public void setSendGiftPlayer(List<PlayerBase> sendGiftPlayer) {
        this.sendGiftPlayer = sendGiftPlayer;
    }

}
