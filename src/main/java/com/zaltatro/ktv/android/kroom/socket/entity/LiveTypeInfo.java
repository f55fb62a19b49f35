/*
 * Pairs a message type code with its raw payload, which has not been converted yet.
 */
package com.zaltatro.ktv.android.kroom.socket.entity;

public class LiveTypeInfo {
    public int msg_type;//类型

    public Object data;  //这就是原始数据

}
