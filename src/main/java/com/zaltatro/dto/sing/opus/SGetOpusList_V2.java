package com.zaltatro.dto.sing.opus;

import java.util.List;

public class SGetOpusList_V2 {
    private List<ZoneHomeOpusInfo> opusInfo;
    private int count;

    public List<ZoneHomeOpusInfo> getOpusInfo() {
        return opusInfo;
    }

    public int getCount() {
        return count;
    }

}
