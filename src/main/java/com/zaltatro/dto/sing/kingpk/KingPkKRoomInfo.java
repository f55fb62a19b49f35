package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class KingPkKRoomInfo {
    private long roomId;
    private List<String> headImgs;

    public long getRoomId() {
        return roomId;
    }

    public List<String> getHeadImgs() {
        return headImgs;
    }

}
