package com.zaltatro.dto.sing.event;

import java.util.List;

public class DynamicExtra {
    private List<DynamicRecommendPlayer> playerBaseList;
    private long cardId;

    public List<DynamicRecommendPlayer> getPlayerBaseList() {
        return playerBaseList;
    }

    public long getCardId() {
        return cardId;
    }

}
