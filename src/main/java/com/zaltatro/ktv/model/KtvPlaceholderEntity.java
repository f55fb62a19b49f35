package com.zaltatro.ktv.model;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 类似占位的作用
 */
public class KtvPlaceholderEntity extends BaseEvent {
}
