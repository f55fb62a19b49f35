package com.zaltatro.dto.sing.event;

import java.util.List;

public class EventDynamicInfo {
    private List<EventInfo> eventOpusInfo;

    public List<EventInfo> getEventOpusInfo() {
        return eventOpusInfo;
    }

    public void setEventOpusInfo(List<EventInfo> eventOpusInfo) {
        this.eventOpusInfo = eventOpusInfo;
    }

}
