package com.zaltatro.dto.sing.discover;

import java.util.List;

public class DiscoverEntranceList {
    private List<DiscoverEntrance> entranceList;

    public List<DiscoverEntrance> getEntranceList() {
        return entranceList;
    }

}
