package com.zaltatro.ktv.android.record.event;

/**
 * 录唱页面之间传递的EventBus事件：event是事件编号，obj/objs是附带的参数。
 */
public class BusEvent {

    public int event;
    public int type;
    public Object obj;
    public Object[] objs;

    public BusEvent(int event) {
        this.event = event;
    }

    /**
     * A single argument goes to obj; an int argument is also kept in type.
     */
    public BusEvent(int event, Object obj) {
        this.event = event;
        this.obj = obj;
        if (obj instanceof Integer) {
            this.type = (Integer) obj;
        }
    }
}
