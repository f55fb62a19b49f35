package com.zaltatro.dto.sing.gift;

import java.util.List;

public class FreeGiftNumList {
    private List<FreeGiftNum> list;

    public List<FreeGiftNum> getList() {
        return list;
    }

    /** 列表中该礼物的免费数量, 没有时为 null */
    public FreeGiftNum getFreeGiftNumById(long giftId) {
        if (list != null) {
            for (FreeGiftNum num : list) {
                if (num != null && num.getGiftId() == giftId) {
                    return num;
                }
            }
        }
        return null;
    }
}
