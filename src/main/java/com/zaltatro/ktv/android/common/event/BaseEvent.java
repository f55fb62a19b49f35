package com.zaltatro.ktv.android.common.event;

/**
 * EventBus 事件的共同父类；各事件自带要传的数据。
 */
public class BaseEvent {
}
