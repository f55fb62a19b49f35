package com.zaltatro.dto.sing.event;

import java.util.List;

/** 动态列表里的一行“附近的人”：这些人的作品，行的类型是动态的类型 */
public class DynamicPeopleListEventInfo extends EventInfo {
    private List opusInfo;

    public List getOpusInfo() {
        return opusInfo;
    }

    public void setOpusInfo(List opusInfo) {
        this.opusInfo = opusInfo;
    }

}
