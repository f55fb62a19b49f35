package com.zaltatro.ktv.android.protocol.kugou.entity;

import java.util.List;

/**
 * 一首合唱的歌词分段：服务端给出的默认段落。
 */
public class ChorusLyricSegmentEntity {

    private List<Section> tags;

    public List<Section> getTags() {
        return tags;
    }
}
