/*
 * Event carrying a single integer limit, set by the constructor and read directly as a public
 * field.
 */
package com.zaltatro.ktv.android.kingpk.event;

public class DougeAnotherRoundSelectSongEvent {
	public int pkUpperLimit;
	public DougeAnotherRoundSelectSongEvent(int pkUpperLimit){
		this.pkUpperLimit = pkUpperLimit;
	}
}
