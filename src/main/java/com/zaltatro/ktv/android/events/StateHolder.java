/*
 * Holds an enabled flag and an int count, both fixed at construction and exposed only through
 * getters.
 */
package com.zaltatro.ktv.android.events;

/***
 * 状态持有
 */
public class StateHolder {
	private boolean enabled;
	private int count;
	public StateHolder(boolean enabled, int count) {
		this.enabled = enabled;
		this.count = count;
	}
	
	public boolean getEnabled() {
		return enabled;
	}
	public int getCount() {
		return count;
	}
}
