package com.zaltatro.dto.sing.event;

import java.util.List;

public class DynamicRecommendList {
    private List<DynamicRecommendPlayer> playerBaseList;

    public List<DynamicRecommendPlayer> getPlayerBaseList() {
        return playerBaseList;
    }

}
