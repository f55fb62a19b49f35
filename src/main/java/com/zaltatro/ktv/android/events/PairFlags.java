/*
 * Pairs two public mutable booleans, enabled and visible, set together at construction.
 */
package com.zaltatro.ktv.android.events;

/**
 * 标识对
 **/
public class PairFlags {
	public boolean enabled;
	public boolean visible;
	
	public PairFlags(boolean enabled, boolean visible) {
		this.enabled = enabled;
		this.visible = visible;
	}
}
