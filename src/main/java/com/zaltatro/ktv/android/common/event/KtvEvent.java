package com.zaltatro.ktv.android.common.event;

public class KtvEvent extends BaseEvent {
    public int event;
    public Object obj;
    public Object[] objs;
    public String para;
    public int type;

    public KtvEvent(int event) {
        this.event = event;
    }

    public KtvEvent(int event, int type) {
        this.event = event;
        this.type = type;
    }

    public KtvEvent(int event, int type, String para) {
        this.type = type;
        this.event = event;
        this.para = para;
    }

    public KtvEvent(int event, Object obj) {
        this.event = event;
        this.obj = obj;
    }

    public KtvEvent(int event, Object[] objs) {
        this.event = event;
        this.objs = objs;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public KtvEvent setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    public KtvEvent setObjs(Object[] objs) {
        this.objs = objs;
        return this;
    }

    public Object indexOfObjs(int index) {
        return indexOfObjs(this.objs, index);
    }

    public void doNothing(Object... objects) {
    }

    public static Object indexOfObjs(Object[] objects, int index) {
        if (objects == null || index < 0 || index >= objects.length) {
            return null;
        }
        return objects[index];
    }

    public <T> T getObj(Class<T> clazz, T defaultValue) {
        T t = defaultValue;
        if (this.obj == null || !(clazz == null || clazz.isAssignableFrom(this.obj.getClass()))) {
            return t;
        }
        return (T) this.obj;
    }

    public KtvEvent() {
    }
}
