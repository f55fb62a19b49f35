/*
 * Decides whether UpdateConfirmDialog is shown for a response, through a lazily created singleton,
 * and keeps a deferred response. It also tracks an install across restarts. recordInstall writes
 * the clicked APK hash and version code to the kg_update_info preferences. On a later start,
 * checkPostUpgrade sends a success event when the running version code equals the stored one, then
 * clears both values.
 */
package com.zaltatro.android.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zaltatro.android.app.dialog.confirmdialog.UpdateConfirmDialog;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.ui.base.BaseActivity2;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.common.utils.UpdateEvents;
import com.zaltatro.common.utils.UpdateTracker;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.ktv.framework.common.util.VersionCheckStore;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.concurrent.TimeUnit;

public class UpdateManager {

	/**
	 * Set by setResponse; inside showDialog the parameter of the same name shadows it.
	 */
	private UpdateResponse response = null;
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile UpdateManager instance;
	public static UpdateManager getInstance() {
		if (instance == null)
			synchronized (UpdateManager.class) {
				if (instance == null)
					instance = new UpdateManager();
			}
		return instance;
	}

	public void setResponse(UpdateResponse response){
		this.response = response;
	}
	
	public void showDialog(final Activity context, final UpdateResponse response, boolean isCheckDialogPopDate) {
		// Opens when the caller requests it, when shouldSkipPrompt returns true, or when the
		// release is forced; otherwise only the false mark is recorded.
		if (isCheckDialogPopDate || shouldSkipPrompt(response) || response.isForceUpdate()) {
			BaseActivity2 updateDialog = new UpdateConfirmDialog(context, response.getTitle(), response.getApkHash(), response.getUrl(),
					StoragePaths.marketDir + "douge.apk", response.getContent(), response.isForceUpdate() ? 2 : 1, response.isPatchUpdate(),
					response.getPatchUrl(), response.getPatchHash(), response.isGray(), response.getPopPageId(), response.getVersion());
			updateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					// Check time and shown flag are saved in onShow, so a dialog that never
					// appears does not reset them.
					VersionCheckStore.getInstance().saveLastVerCheckTime();
					UserEnvironment.setUpdateDialogShown(true);
				}
			});
			updateDialog.display();
			UpdateTracker.mark(UpdateEvents.updateDialogShown, true);
		} else {
			UpdateTracker.mark(UpdateEvents.updateDialogShown, false);
		}

	}

	/**
	 * 判断距上次弹窗及安装是否都已超过配置的间隔天数
	 *
	 * @return true: 都已超过间隔, false: 至少一项仍在间隔内
	 */
	private boolean shouldSkipPrompt(UpdateResponse response) {
		// Interval in days from config, 7 when unset.
		int dateCount = MainConfigManager.getInstance().getInt(ConfigKeys.updateDialogInterval, 7);
		if (LogUtils.isDebug) {
			LogUtils.info("kgUpdateManager", "update dialog prompt interval: " + dateCount);
		}
		long dialogPopDate = SettingPreferences.getInstance().getDialogUpdatePopDate();
		long currentTime = System.currentTimeMillis();
		long installDate = SettingPreferences.getInstance().getInstallDate();

		long diffDialogPopDate = currentTime - dialogPopDate;
		// True when the last prompt lies outside (0, interval]; with 7 days, a prompt 3 days ago
		// gives false, while 8 days ago, a stored 0 or a time at or after now gives true.
		boolean skipCount = !(diffDialogPopDate > 0 && diffDialogPopDate <= TimeUnit.DAYS.toMillis(dateCount));

		long diffInstallDate = currentTime - installDate;
		boolean skipByInstall = !(diffInstallDate > 0 && diffInstallDate <= TimeUnit.DAYS.toMillis(dateCount));

		// Both times must be outside the window, so a fresh install within 7 days returns false
		// even when no prompt was ever shown.
		return skipCount && skipByInstall;
	}

	/**
	 * 记录点击安装的升级信息
     */
	public void recordInstall(String apkHash, int newVersionCode) {
		PreferenceHelper.getInstance("kg_update_info").putString2("apk_hash",apkHash);
		PreferenceHelper.getInstance("kg_update_info").putInt2("version_code",newVersionCode);
		if (LogUtils.isDebug) {
			LogUtils.debug("kgUpdateManager", "点击安装记录信息：apkhash=" + apkHash + ", versionCode=" + String.valueOf(newVersionCode));
		}
	}

	public void checkPostUpgrade(Context context) {
		String apkHash = PreferenceHelper.getInstance("kg_update_info").getString("apk_hash", "");
		int versionCode = PreferenceHelper.getInstance("kg_update_info").getInt("version_code", -1);
		int currentVersionCode = DeviceUtils.getVersionCode(context);
		// Needs a non-empty hash, a stored version other than -1 and an exact match; stored 120
		// with a running 121 leaves the record in place.
		if (!TextUtils.isEmpty(apkHash) && versionCode != -1 && currentVersionCode == versionCode) {
			UmsAgent.trackEventWithTwoParams(context, "ktv_upgrade_install_success", "1", apkHash, String.valueOf(versionCode));
			// Reset to the defaults read above, so the success event is sent once per recorded
			// install.
			PreferenceHelper.getInstance("kg_update_info").putString2("apk_hash", "");
			PreferenceHelper.getInstance("kg_update_info").putInt2("version_code", -1);
			if (LogUtils.isDebug) {
				LogUtils.debug("kgUpdateManager", "升级后启动: apkHash=" + apkHash + ",versionCode=" + versionCode);
			}
		} else {
			if (LogUtils.isDebug) {
				LogUtils.debug("kgUpdateManager", "非升级后启动, apkHash=" + apkHash + ",versionCode=" + versionCode + ",currentVersionCode="
						+ currentVersionCode);
			}
		}
	}

}
