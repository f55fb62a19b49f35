package com.zaltatro.ktv.android.record.event;

import com.zaltatro.ktv.android.common.event.KtvEvent;

/**
 * 录唱页面之间传递的EventBus事件：event是事件编号，int参数放在type里，其他参数放在obj里。
 */
public class BusEvent extends KtvEvent {

    public BusEvent(int event) {
        super(event);
    }

    public BusEvent(int event, int type) {
        super(event, type);
    }

    public BusEvent(int event, Object obj) {
        super(event, obj);
    }

    public BusEvent(int event, Object[] objs) {
        super(event, objs);
    }
}
