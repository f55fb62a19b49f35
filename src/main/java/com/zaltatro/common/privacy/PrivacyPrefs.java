/*
 * Wraps the ktv_privacy_policy preference file behind a lazily created singleton. It holds the
 * accepted notice version, two agreement flags and a per-launch request flag.
 */
package com.zaltatro.common.privacy;

import com.zaltatro.common.utils.PreferenceHelper;
import com.lannefen.qmethod.monitor.PMonitor;

public class PrivacyPrefs {
	private static final String KEY_SHOWN_VERSION_LONG = "privacy_shown_version_long";
	private static final String KEY_SHOWN_VERSION_INT = "ktv_privacy_shown_version";//废弃
	private static final String KEY_PREV_AGREED = "ktv_prev_agree";

	public static PrivacyPrefs getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 记录已经通过的隐私合规协议版本号
	 */
	public void saveShownVersion(long version) {
		PreferenceHelper.getInstance("ktv_privacy_policy").putLong2(
				KEY_SHOWN_VERSION_LONG, version);
		// The legacy int key is dropped once a long is written because getShownVersion prefers it.
		// With an int of 5 left in place, saving 7 would still read back as 5.
		if (PreferenceHelper.getInstance("ktv_privacy_policy").getInt(
				KEY_SHOWN_VERSION_INT, 0) > 0) {
			PreferenceHelper.getInstance("ktv_privacy_policy")
					.remove2(KEY_SHOWN_VERSION_INT);
		}
	}
	/**
	 * 获取已经通过的隐私合规协议版本号
	 * @return
	 */
	public long getShownVersion() {
		int shownVersionInt = PreferenceHelper.getInstance("ktv_privacy_policy")
				.getInt(KEY_SHOWN_VERSION_INT, 0);
		// The legacy int wins while it is positive; 0 means it is absent, and the read falls
		// through to the long key, which defaults to 0.
		if (shownVersionInt > 0) {
			return shownVersionInt;
		}
		return PreferenceHelper.getInstance("ktv_privacy_policy").getLong(
				KEY_SHOWN_VERSION_LONG, 0L);
	}

	/**
	 * 是否新安装的用户同意了隐私协议
	 */
	public void setNewInstallAgreed(boolean prevAgreed) {
		PreferenceHelper.getInstance("ktv_privacy_policy")
				.putBooleanSync("ktv_new_install_prev_agree", prevAgreed);
		// The monitor policy is always set to the inverse of the stored flag.
		PMonitor.setAllowPolicy(!prevAgreed);
	}

	/**
	 * 是否新安装的用户同意了隐私协议
	 * @return
	 */
	public boolean isNewInstallAgreed(boolean defaultValue) {
		return PreferenceHelper.getInstance("ktv_privacy_policy").getBoolean(
				"ktv_new_install_prev_agree", defaultValue);
	}


	/**
	 * 是否签署了该合
	 */
	public void setPrevAgreed(boolean prevAgreed) {
		PreferenceHelper.getInstance("ktv_privacy_policy").putBooleanSync(KEY_PREV_AGREED,
				prevAgreed);
	}

	/**
	 * 是否签署了该合
	 * @return
	 */
	public boolean isPrevAgreed() {
		return PreferenceHelper.getInstance("ktv_privacy_policy").getBoolean(KEY_PREV_AGREED,
				false);
	}

	/**
	 * Held only in memory, so it is true again on every process start. It is volatile so a change
	 * made on one thread is seen by others.
	 */
	private volatile boolean needRequestVersion = true;

	/**
	 * 本次启动是否还需要请求隐私协议版本（每次启动请求一次）
	 */
	public boolean needRequestVersion() {
		return needRequestVersion;
	}

	public void setNeedRequestVersion(boolean need) {
		needRequestVersion = need;
	}

	private static class SingletonHolder {
		private static final PrivacyPrefs INSTANCE = new PrivacyPrefs();
	}
}
