package com.zaltatro.ktv.android.record.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * @desc:   录制模块基类实体
 */
public class RecordBaseEntity extends BaseEvent {
}
