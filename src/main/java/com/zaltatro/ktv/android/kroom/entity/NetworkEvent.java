/*
 * Carries a network state code in mState, matching one of the two STATE constants.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class NetworkEvent {

	public static int STATE_AVAILABLE_NETWORK = 1;

	public static int STATE_NO_NETWORK = 2;

	public int mState;

	public NetworkEvent(){}

	public NetworkEvent(int state) {
		super();
		mState = state;
	}
}
