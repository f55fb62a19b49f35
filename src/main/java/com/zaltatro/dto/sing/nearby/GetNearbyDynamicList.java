package com.zaltatro.dto.sing.nearby;

import java.util.List;

public class GetNearbyDynamicList {
    private List<NearbyDynamicEntity> tangFeedList;

    public List<NearbyDynamicEntity> getTangFeedList() {
        return tangFeedList;
    }

}
