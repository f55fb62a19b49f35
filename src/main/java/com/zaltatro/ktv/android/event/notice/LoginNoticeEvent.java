/*
 * Marker event with no fields, delivered to subscribers purely by type.
 */
package com.zaltatro.ktv.android.event.notice;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class LoginNoticeEvent extends BaseEvent {
}
