package com.zaltatro.dto.sing.event;

import java.util.List;

public class EventDynamicInfo {
    private List eventOpusInfo;

    public List getEventOpusInfo() {
        return eventOpusInfo;
    }

    public void setEventOpusInfo(List eventOpusInfo) {
        this.eventOpusInfo = eventOpusInfo;
    }

}
