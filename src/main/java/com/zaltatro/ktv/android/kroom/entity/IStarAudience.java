/*
 * Contract for a listener in a star room, exposing identity, role, manager flag, mic state and a
 * PlayerBase. updateFrom accepts another audience entry so an existing object can take in fresh
 * state.
 */
package com.zaltatro.ktv.android.kroom.entity;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public interface IStarAudience {

	long getUserId();

	String getUserName();

	String getAvatarUrl();

	int getUserRole();

	boolean isManager();

	int getMicState();

	/**
	 * isOnMic is a separate answer from the raw getMicState value. How the two relate is up to
	 * each implementation.
	 */
	boolean isOnMic();
    
	void updateFrom(IStarAudience audience);
	
	PlayerBase getPlayerBase();
	
}
