package com.zaltatro.fanxing.allinone.base.fastream.core;

/**
 * 流模块的基类：active 为模块是否在用（没在用时设置取默认值）。
 */
public class StreamBase {
    protected boolean active;
}
