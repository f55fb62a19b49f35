/*
 * Bundles a type code, a message-center entity and an unread count into one public event object.
 */
package com.zaltatro.android.msgcenter.event;

import com.zaltatro.common.msgcenter.entity.MsgCenterEntity;

public class MsgChatEvent {
	public int type;
	public MsgCenterEntity entity;
	public int unread;

	public MsgChatEvent(int type, MsgCenterEntity entity, int unread) {
		super();
		this.type = type;
		this.entity = entity;
		this.unread = unread;
	}
}
