package com.zaltatro.fanxing.allinone.base.fastream.entity.record;

/**
 * 一次拉流/推流的记录，交给模式、传输和生命周期的监听。
 */
public class StreamRecord {
}
