package com.zaltatro.fanxing.allinone.base.fastream.entity;

/**
 * 流的限制（码率、帧率上限），由流设置的配置源给出。
 */
public class StreamLimit {
}
