package com.zaltatro.dto.sing.event;

public class DynamicNearbyEventInfo extends EventInfo {
    private int distance;
    private int isTop;
    private int isEssence;

    public void setNearby(int distance, int isTop, int isEssence) {
        this.distance = distance;
        this.isTop = isTop;
        this.isEssence = isEssence;
    }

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
