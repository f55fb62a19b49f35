package com.zaltatro.ktv.android.events;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 简单事件类
 */
public class SimpleEvent extends BaseEvent {

}
