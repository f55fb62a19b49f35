/*
 * Event carrying a single integer state value, supplied at construction and read as a public
 * field.
 */
package com.zaltatro.ktv.android.kingpk.event;

public class DougeBountyStatusEvent {
	public int state;

	public DougeBountyStatusEvent(int state){
		this.state = state;
	}
}
