package com.zaltatro.dto.sing.topic;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;

import java.util.List;

/** 话题下的一页作品 */
public class TopicOpusInfo {
    private List<OpusBaseInfo> opusList;

    public List<OpusBaseInfo> getOpusList() {
        return opusList;
    }
}
