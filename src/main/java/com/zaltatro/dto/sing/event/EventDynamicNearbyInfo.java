package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.dto.sing.rank.LBSOpus;

import java.util.List;

public class EventDynamicNearbyInfo {
    private List<NearbyDynamicEntity> tangFeedList;
    private List<LBSOpus> opusInfo;
    private int isNext;

    public List<NearbyDynamicEntity> getTangFeedList() {
        return tangFeedList;
    }

    public List<LBSOpus> getOpusInfo() {
        return opusInfo;
    }

    public int getIsNext() {
        return isNext;
    }

}
