package com.zaltatro.dto.sing.song.songs;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;

import java.util.List;

/** 推荐作品的一页 */
public class RecOpusList {
    private List<OpusBaseInfo> opusList;

    public List<OpusBaseInfo> getOpusList() {
        return opusList;
    }

}
