/*
 * Event built on KtvEvent's action code; postLoginHint sets action 4, type 2 and a login hint text
 * as obj, then posts it on the default EventBus.
 */
package com.zaltatro.ktv.android.event.notice;

import com.zaltatro.ktv.android.common.event.KtvEvent;

import de.greenrobot.event.EventBus;

public class MessageNoticeEvent extends KtvEvent {
    
    public MessageNoticeEvent(int action) {
        super(action);
    }
    
    public static void postLoginHint() {
        MessageNoticeEvent event = new MessageNoticeEvent(4);
        event.type = 2;
        event.obj = "小可爱在比赛结束后，再去登录，才能进行互动哦~";
        EventBus.getDefault().post(event);
    }
}
