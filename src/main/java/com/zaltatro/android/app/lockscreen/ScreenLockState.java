/*
 * Holds a static lock flag that starts false and is read by LockScreenReceiver.
 */
package com.zaltatro.android.app.lockscreen;

public class ScreenLockState {

	private static boolean locked = false;
	
	public static boolean isLocked() {
		return locked;
	}
	
}
