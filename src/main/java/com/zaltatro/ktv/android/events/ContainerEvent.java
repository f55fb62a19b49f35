package com.zaltatro.ktv.android.events;

public class ContainerEvent {
    public Object data;
    public long containerId;

    public Object getData() {
        return data;
    }

    public long getContainerId() {
        return containerId;
    }

}
