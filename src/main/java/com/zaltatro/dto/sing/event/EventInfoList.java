package com.zaltatro.dto.sing.event;

import java.util.List;

public class EventInfoList {
    private List<EventInfo> eventOpusInfo;
    private int count;

    public List<EventInfo> getEventOpusInfo() {
        return eventOpusInfo;
    }

    public int getCount() {
        return count;
    }

}
