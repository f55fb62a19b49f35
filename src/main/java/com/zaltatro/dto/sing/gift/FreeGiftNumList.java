package com.zaltatro.dto.sing.gift;

import java.util.List;

public class FreeGiftNumList {
    private List<FreeGiftNum> list;

    public List<FreeGiftNum> getList() {
        return list;
    }

}
