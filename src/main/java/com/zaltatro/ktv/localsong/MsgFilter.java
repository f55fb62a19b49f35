/*
 * Abstract predicate over a MsgEntity; each subclass decides in filter what a true result means.
 */
package com.zaltatro.ktv.localsong;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

/***
 * 消息过滤
 */
public abstract class MsgFilter {
    public abstract boolean filter(MsgEntity entity);
}
