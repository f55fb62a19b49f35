/*
 * Carries a selected message's id, sender uid, entity and status in public fields set once by the
 * constructor.
 */
package com.zaltatro.android.msgcenter.event;

import com.zaltatro.common.msgcenter.entity.MsgCenterEntity;

public class ItemSelectEvent {
	public int msgId;
	public int fromUid;
	public MsgCenterEntity entity;
	public int status;

	public ItemSelectEvent(int msgId, int fromUId, MsgCenterEntity entity, int status) {
		this.msgId = msgId;
		this.fromUid = fromUId;
		this.entity = entity;
		this.status = status;
	}
}
