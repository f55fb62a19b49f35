package com.zaltatro.dto.sing.gift;

import java.util.List;

public class FansDevotePage {
    private List<FansDevote> list;
    private SelfDevote selfInfo;

    public List<FansDevote> getList() {
        return list;
    }

    public void setList(List<FansDevote> list) {
        this.list = list;
    }

    public SelfDevote getSelfInfo() {
        return selfInfo;
    }

}
