package com.zaltatro.dto.sing.event;

public class DynamicNearbyEventInfo extends EventInfo {
    private int distance;
    private int isTop;
    private int isEssence;

    public int getDistance() {
        return distance;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getIsEssence() {
        return isEssence;
    }

}
