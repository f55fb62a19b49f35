/*
 * Event wrapping one KingPkInviteMsg. The reference is stored as given at construction and
 * returned unchanged by getInviteMsg.
 */
package com.zaltatro.ktv.android.events;

import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/***
 * King PK 邀请消息事件
 */
public class KingPkInviteEvent extends BaseEvent {
	private KingPkInviteMsg inviteMsg;
	public KingPkInviteEvent(KingPkInviteMsg kInviteMsg) {
		this.inviteMsg = kInviteMsg;
	}
	public KingPkInviteMsg getInviteMsg() {
		return inviteMsg;
	}
}
