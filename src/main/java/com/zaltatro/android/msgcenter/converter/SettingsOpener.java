package com.zaltatro.android.msgcenter.converter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;

/**
 * Useful methods to open system settings
 *
 */
public class SettingsOpener {

	/**
	 * Open the system's settings menu.
	 *
	 * @param context
	 *            Context from which to open the settings.
	 */
	public static void openSettings(Context context) {
		// If no activity handles the intent, the user gets a toast instead of a crash; other
		// exceptions propagate.
		try {
			Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			if (LogUtils.isDebug) {
				LogUtils.debug("" + e.getMessage());
			}
			ToastUtils.show(context, R.string.kg_msg_per_changing_jump_into_error);
		}
	}

	/**
	 * Open the system settings page of this app, falling back to the
	 * system's settings menu.
	 *
	 * @param context
	 *            Context from which to open the settings.
	 */
	public static void openAppSettings(Context context) {
		String packageName = context.getPackageName();
		try {
			// The "package" URI points the details screen at this app.
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", packageName, null));
			context.startActivity(intent);

		} catch (ActivityNotFoundException e) {
			if (LogUtils.isDebug) {
				LogUtils.debug("" + e.getMessage());
			}
			// This falls back to general settings, which shows a toast if that fails as well, so
			// ActivityNotFoundException never reaches the caller.
			openSettings(context);
		}
	}

}
