package com.zaltatro.dto.sing.nearby;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;

public class NearbyDynamicEntity {
    private long eventtime;
    private int sendGiftNum;
    private int feedId;
    private OpusBaseInfo opusBaseInfo;
    private int eventType;
    private Object extra;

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

    public Object getExtra() {
        return extra;
    }

}
