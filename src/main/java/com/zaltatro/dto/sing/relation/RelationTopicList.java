package com.zaltatro.dto.sing.relation;

import java.util.List;

public class RelationTopicList {
    private List<RelationTopicInfo> list;
    private int hasNext;

    public List<RelationTopicInfo> getList() {
        return list;
    }

    public int getHasNext() {
        return hasNext;
    }

}
