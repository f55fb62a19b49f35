/*
 * Marker event with no fields; only its type matters to subscribers.
 */
package com.zaltatro.ktv.android.event.notice;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class ReplyNoticeEvent extends BaseEvent{
}
