/*
 * Marker event with no data; subscribers react to its type alone.
 */
package com.zaltatro.ktv.android.event.notice;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class ContestNoticeEvent extends BaseEvent{
}
