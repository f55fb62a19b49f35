/*
 * Carries an action's type, fixed at construction, with an optional int value and Bundle extras,
 * plus a public consumed flag that starts false.
 */
package com.zaltatro.ktv.android.events;

import android.os.Bundle;

/***
 * 动作信息
 **/
public class ActionInfo {
	private int type;
	public int value;
	public Bundle extras;
	public boolean consumed = false;
	public ActionInfo(int type) {
		this.type = type;
	}
	public ActionInfo(int type, int value) {
		this.type = type;
		this.value = value;
	}
	public ActionInfo(int type, int value, Bundle extras) {
		this.type = type;
		this.value = value;
		this.extras = extras;
	}

	public int getType() {
		return type;
	}
}
