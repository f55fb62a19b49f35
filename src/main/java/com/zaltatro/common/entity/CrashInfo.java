/*
 * Holds one crash record (error details, crash type, send attempts and send status) plus static
 * helpers that keep a count in CrashPreferences in step with the value from
 * DeviceUtils.getVersionCode. refreshStoredCount overwrites the stored count and hands a smaller
 * earlier value to UserEnvironment. getPendingCount prefers that UserEnvironment value and
 * otherwise returns the stored count only while it is below the current value.
 * saveCrashTypeIfUnset writes only when nothing is stored yet.
 */
package com.zaltatro.common.entity;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.preferences.CrashPreferences;
import com.zaltatro.common.utils.DeviceUtils;

public class CrashInfo {
	public ErrorInfo errorInfo;
	public int crashType;
	public int sendAttempts;
	public int statusSend;

	public String toString() {
		return (errorInfo  +" crashType="+crashType+
				" numTrySend=" + sendAttempts
				+ " statusSend=" +statusSend);
	}

	/*
	 * 仅当CrashPreferences中尚未保存值时保存传入的值，并返回该值；否则返回0。
	 */
	public static int saveCrashTypeIfUnset(int crashType) {
		// Zero or negative input returns 0 and leaves preferences untouched.
		if (crashType <= 0) {
			return 0;
		}

		int count = CrashPreferences.getStoredCount(0);
		// A stored 0 counts as unset: stored 0 with input 5 saves and returns 5, while stored 3
		// returns 0 and keeps 3.
		if (count == 0) {
			count = crashType;
			CrashPreferences.setStoredCount(count);
			return count;
		}
		return 0;
	}

	/*
	 * 读取当前值并保存到CrashPreferences；若之前保存的值更小，则记到UserEnvironment。
	 */
	public static int refreshStoredCount() {
		int crashType = DeviceUtils.getVersionCode(KGCommonApplication.getContext());
		// Values of 1 or less are still returned but not written.
		if (crashType > 1) {
			int oldCount = CrashPreferences.getStoredCount(0);
			// Stored 3 with current 5 records 3 in UserEnvironment; stored 5 with current 5
			// records nothing, though the store is still overwritten.
			if (oldCount > 0 && oldCount < crashType) {
				UserEnvironment.setPreviousCount(oldCount);
			}
			CrashPreferences.setStoredCount(crashType);
		}
		return crashType;
	}

	/**
	 * 若UserEnvironment中保存了则直接返回，否则返回本地保存且小于当前值的值，没有则返回0
	 */
	public static int getPendingCount() {
		int prevCount = UserEnvironment.getReportedCount();
		if (prevCount > 0) {
			return prevCount;
		}
		// 取数据
		int oldCount = CrashPreferences.getStoredCount(0);
		// Stored 4 with current 4 gives 0; stored 4 with current 6 gives 4.
		if (oldCount <= 0 || DeviceUtils.getVersionCode(KGCommonApplication.getContext()) <= oldCount) {
			return 0;
		}
		return oldCount;
	}
}
