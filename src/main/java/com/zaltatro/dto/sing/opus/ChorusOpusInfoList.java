package com.zaltatro.dto.sing.opus;

import java.util.List;

/** 一页合唱作品 */
public class ChorusOpusInfoList {
    private List<ChorusOpusInfo> list;

    public List<ChorusOpusInfo> getList() {
        return list;
    }
}
