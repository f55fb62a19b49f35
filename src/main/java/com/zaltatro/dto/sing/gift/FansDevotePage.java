package com.zaltatro.dto.sing.gift;

import java.util.List;

public class FansDevotePage {
    private List list;
    private SelfDevote selfInfo;

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public SelfDevote getSelfInfo() {
        return selfInfo;
    }

}
