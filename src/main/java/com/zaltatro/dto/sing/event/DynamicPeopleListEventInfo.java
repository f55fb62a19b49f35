package com.zaltatro.dto.sing.event;

import java.util.List;

public class DynamicPeopleListEventInfo {
    private List opusInfo;
    private int eventType;

    public List getOpusInfo() {
        return opusInfo;
    }

    public void setOpusInfo(List opusInfo) {
        this.opusInfo = opusInfo;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

}
