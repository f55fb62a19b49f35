package com.zaltatro.ktv.android.sendgift.event;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 送礼对象已选定：type 为选择的来源（2 为明星房观众列表），receiver 为收礼的用户
 */
public class SendGiftEvent extends BaseEvent {

    public final int type;
    public final PlayerBase receiver;

    public SendGiftEvent(int type, PlayerBase receiver) {
        this.type = type;
        this.receiver = receiver;
    }
}
