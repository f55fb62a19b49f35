package com.zaltatro.dto.sing.discover;

import java.util.List;

public class DiscoverEntranceList {
    private List entranceList;

    public List getEntranceList() {
        return entranceList;
    }

}
