package com.zaltatro.dto.sing.event;

import java.util.List;

/** 热门动态的一页：动态列表，isNext 为 1 时还有下一页 */
public class EventDynamicHotInfo {
    private List<EventInfo> eventOpusInfo;
    private int isNext;

    public List<EventInfo> getEventOpusInfo() {
        return eventOpusInfo;
    }

    public int getIsNext() {
        return isNext;
    }
}
