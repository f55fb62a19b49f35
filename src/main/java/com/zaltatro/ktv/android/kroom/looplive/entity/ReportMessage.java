/*
 * Holds a sender id, a name and a message text, stamped with the time it was created.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

/**
 * @Description : 举报消息 接口数据
 */
public class ReportMessage {
    public long uid;
    public String name;
    public String msg;
    public long t;

    public ReportMessage(long uid, String name, String msg) {
        this.uid = uid;
        this.name = name;
        this.msg = msg;
        // Epoch milliseconds taken at construction; the constructor offers no way to pass a
        // different time.
        this.t = System.currentTimeMillis();
    }
}
