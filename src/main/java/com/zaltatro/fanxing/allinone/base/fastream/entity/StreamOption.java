package com.zaltatro.fanxing.allinone.base.fastream.entity;

/**
 * 一路流的可选项（清晰度、线路），由流设置的配置源给出。
 */
public class StreamOption {
}
