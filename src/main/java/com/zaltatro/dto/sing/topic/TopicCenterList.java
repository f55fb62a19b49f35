package com.zaltatro.dto.sing.topic;

public class TopicCenterList {
    private boolean fromCache;

    public boolean getFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

}
