package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;

import java.util.List;

public class EventDynamicNearbyInfo {
    private List<NearbyDynamicEntity> tangFeedList;
    private OpusBaseInfo opusInfo;
    private int isNext;

    public List<NearbyDynamicEntity> getTangFeedList() {
        return tangFeedList;
    }

    public OpusBaseInfo getOpusInfo() {
        return opusInfo;
    }

    public int getIsNext() {
        return isNext;
    }

}
