/*
 * Holds one public boolean, enabled, set at construction and mutable afterwards.
 */
package com.zaltatro.ktv.android.events;

/***
 * 开关持有
 **/
public class Toggle {
	public boolean enabled;
	
	public Toggle(boolean enabled) {
		this.enabled = enabled;
	}
}
