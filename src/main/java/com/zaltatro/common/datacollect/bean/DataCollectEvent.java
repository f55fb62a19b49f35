package com.zaltatro.common.datacollect.bean;

/**
 * 一条行为采集事件: 事件类型、对象 (如视图路径或类名) 与取值。
 */
public class DataCollectEvent {

    public enum DataCollectEventType {
        Click, ItemClick, OnLongClick, AppExit, WakeLock;
    }

    private final DataCollectEventType type;
    private final String target;
    private final String value;

    public DataCollectEvent(DataCollectEventType type, String target, String value) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    /** 唤醒锁的获取 ("1") 或释放 ("0"), owner 为持有者 */
    public static DataCollectEvent forWakeLock(boolean acquire, String owner) {
        return new DataCollectEvent(DataCollectEventType.WakeLock, owner, acquire ? "1" : "0");
    }

    public DataCollectEventType getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return type + "|" + target + "|" + value;
    }
}
