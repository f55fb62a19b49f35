package com.zaltatro.ktv.android.events.sender;

import com.zaltatro.ktv.android.common.event.BaseEvent;

import de.greenrobot.event.EventBus;

/**
 * 把页面里的状态变化作为 {@link StatusEvent} 发到 EventBus：状态码、对象 id、两个整数参数和附带数据。
 */
public class EventSender {

    private static final EventSender instance = new EventSender();

    public static EventSender getInstance() {
        return instance;
    }

    public void post(int status, long id, int arg1, int arg2, Object data) {
        EventBus.getDefault().post(new StatusEvent(status, id, arg1, arg2, data));
    }

    public static class StatusEvent extends BaseEvent {
        public final int status;
        public final long id;
        public final int arg1;
        public final int arg2;
        public final Object data;

        public StatusEvent(int status, long id, int arg1, int arg2, Object data) {
            this.status = status;
            this.id = id;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.data = data;
        }
    }
}
