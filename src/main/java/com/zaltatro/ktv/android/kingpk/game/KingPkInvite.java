package com.zaltatro.ktv.android.kingpk.game;

import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;

import java.util.Set;

/**
 * Pending invite: who is invited, to which room, at what level, plus dismiss, cancel and accept
 * actions.
 */
public interface KingPkInvite {

	Set<Long> getInviteUserIds();

	long getInviteRoomId();
	
	KingPkInviteMsg.LevelInfoBean getInviteLevelInfo();
	
	void dismissInvite();

	void cancelInvite();
	
	void acceptInvite(long roomId);
}
