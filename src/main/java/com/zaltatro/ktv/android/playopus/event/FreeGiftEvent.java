package com.zaltatro.ktv.android.playopus.event;

import com.zaltatro.dto.sing.gift.FreeGiftNumList;

/**
 * 免费礼物数量刷新：freeGiftNumList 为当前玩家各免费礼物的剩余数量（可为空列表）。
 */
public class FreeGiftEvent {

    public final FreeGiftNumList freeGiftNumList;

    public FreeGiftEvent(FreeGiftNumList freeGiftNumList) {
        this.freeGiftNumList = freeGiftNumList;
    }
}
