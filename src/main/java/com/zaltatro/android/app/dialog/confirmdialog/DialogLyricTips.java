/*
 * Prompts the user to grant the permission that isPermissionGranted checks, and opens a settings
 * page suited to the detected ROM. The ROM is read once from system properties in the constructor.
 * It decides which settings intent is built, whether show is skipped, and which trace events are
 * sent on ColorOS. shouldShow combines the stored reminder flag with the permission check, and
 * saveShowTips writes that flag: always from the positive button, and from the negative button
 * only when the box is ticked.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import java.util.List;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

public class DialogLyricTips extends PopDialog implements View.OnClickListener {

	private CheckBox mCheckBox;
	private Context mContext;
	private View mBodyView;

	private RomType mRomType;

	protected DialogLyricTips() {
		super(null);
	}

	public DialogLyricTips(Context context) {
		super(context);
		mContext = context;
		// Detected once per dialog; every later branch reads this field.
		mRomType = detectRomType();
	}

	/**
	 * MIUI V5–V8 by ro.miui.ui.version.name, ColorOS 2–4 by ro.build.version.opporom; any other
	 * ROM is UNKOWN.
	 */
	private static RomType detectRomType() {
		// MIUI needs an exact match, while ColorOS matches by prefix, so "V3.0" gives COLOROS_3X.
		// MIUI is checked first and wins when both properties are set. A missing property reads as
		// "", which matches neither.
		String miui = DeviceUtils.getSystemProperty("ro.miui.ui.version.name", "");
		String colorOs = DeviceUtils.getSystemProperty("ro.build.version.opporom", "");
		if ("V5".equals(miui)) return RomType.MIUI_V5;
		if ("V6".equals(miui)) return RomType.MIUI_V6;
		if ("V7".equals(miui)) return RomType.MIUI_V7;
		if ("V8".equals(miui)) return RomType.MIUI_V8;
		if (colorOs.startsWith("V2")) return RomType.COLOROS_2X;
		if (colorOs.startsWith("V3")) return RomType.COLOROS_3X;
		if (colorOs.startsWith("V4")) return RomType.COLOROS_4X;
		return RomType.UNKOWN;
	}

	/** 用户没选过"不再提醒"，且悬浮窗权限还没开时要提示 */
	public static boolean shouldShow(Context context) {
		return context.getSharedPreferences("lyrictips", 0).getBoolean("isshowlyrictipsformiuiv5", true)
				&& !isPermissionGranted(context);
	}

	private boolean isMiuiV6OrV7() {
		if (mRomType == RomType.MIUI_V6 || mRomType == RomType.MIUI_V7) {
			return true;
		}

		return false;
	}

	public static boolean isPermissionGranted(Context context) {
		/* Build.VERSION_CODES.KITKAT = 19 */
		if (DeviceUtils.getSdkInt() >= 19) {
			return DeviceUtils.isAppOpAllowed(context, 24);
		}
		return false;
	}

	public static void saveShowTips(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences("lyrictips", 0);
		SharedPreferences.Editor se = sp.edit();

		se.putBoolean("isshowlyrictipsformiuiv5", value);
		se.commit();
	}

	/**
	 * Only MIUI V5–V8 get an intent; every other ROM, ColorOS included, opens nothing here. An
	 * intent that does not resolve, or that throws ActivityNotFoundException, falls back to the
	 * generic app-details page.
	 */
	private void openPermissionSettings(Context context) {
		Intent intent = null;
		if (mRomType == RomType.MIUI_V5) {
			intent = createMiuiV5Intent(context);
		} else if (isMiuiV6OrV7()) {
			intent = createMiuiV6Intent(context);
		} else if (mRomType == RomType.MIUI_V8) {
			intent = createMiuiV8Intent(context);
		}

		if (intent != null) {
			try {
				if (isIntentResolvable(context, intent)) {
					context.startActivity(intent);
				} else {
					openAppDetailSettings(context);
				}

			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				openAppDetailSettings(context);
			}
		}
	}

	public static Intent createMiuiV6Intent(Context context) {
		Intent intent = new Intent();
		intent.setClassName("com.miui.securitycenter",
				"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
		// The package extra tells the security center which app's permissions to open.
		intent.putExtra("extra_pkgname", context.getPackageName());

		return intent;
	}

	public static Intent createMiuiV8Intent(Context context) {
		Intent intent = new Intent();
		intent.setClassName("com.miui.securitycenter",
				"com.miui.permcenter.permissions.PermissionsEditorActivity");
		intent.putExtra("extra_pkgname", context.getPackageName());

		return intent;
	}

	public static Intent createMiuiV5Intent(Context context) {
		Intent intent = new Intent();

		// The MIUI V5 route opens the installed-app details activity explicitly, with a package
		// URI built from this app's name.
		intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		intent.setAction("android.intent.action.VIEW");
		intent.setClassName("com.android.settings",
				"com.android.settings.applications.InstalledAppDetails");

		return intent;
	}

	/**
	 * Generic fallback; if even this has no handler, the exception is only printed.
	 */
	public static void openAppDetailSettings(Context context) {
		try {
			Intent intent = new Intent(
					"android.settings.APPLICATION_DETAILS_SETTINGS");

			intent.setData(Uri.parse("package:" + context.getPackageName()));
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static boolean isIntentResolvable(Context context, Intent intent) {
		// Resolvable means the query returned at least one entry; the flag value is passed through
		// unchanged.
		List<ResolveInfo> list = com.lannefen.qmethod.pandoraex.c.h.a(context.getPackageManager(), intent, 65536);
		if (list.size() > 0) {
			return true;
		}

		return false;
	}

	@Override
	protected View makeBodyView() {
		mBodyView = LayoutInflater.from(getContext()).inflate(
				R.layout.lyric_tips_content_layout, null);
		// 勾选框和它所在的一行原先没有取出，取消时读勾选框会出空指针：这里取出并接上点击
		mCheckBox = (CheckBox) mBodyView.findViewById(R.id.lyric_tips_checkbox);
		mBodyView.findViewById(R.id.show_tips_layout).setOnClickListener(this);
		return mBodyView;
	}

	public void onTipsLayoutClick(View view) {
		int id = view.getId();
		if (id == R.id.show_tips_layout) {
			// The whole tips row acts as the hit area for the checkbox, so a tap anywhere on it
			// flips the box.
			mCheckBox.toggle();
		}
	}

	@Override
	protected void onNegativeBtnClick() {
		// Ticked means stop reminding. Unticked leaves the preference alone, so the prompt can
		// appear again.
		if (mCheckBox.isChecked()) {
			saveShowTips(mContext, false);
			if (mRomType == RomType.COLOROS_2X || mRomType == RomType.COLOROS_3X || mRomType == RomType.COLOROS_4X) {
				// [COLOROS]用户勾选了不提醒，点击取消
				BackgroundServiceUtil.trace(new BaseTask(mContext,
						EasyTraceEvents.RN));
			}
		} else {
			if (mRomType == RomType.COLOROS_2X || mRomType == RomType.COLOROS_3X || mRomType == RomType.COLOROS_4X) {
				// [COLOROS]用户不勾选不提醒，点击取消
				BackgroundServiceUtil.trace(new BaseTask(mContext,
						EasyTraceEvents.RM));
			}
		}

		dismiss();
	}

	@Override
	protected void onPositiveBtnClick() {
		// Accepting always turns off future reminders, then closes the dialog before leaving for
		// settings.
		saveShowTips(mContext, false);
		dismiss();
		// 跳转到权限设置页面
		openPermissionSettings(mContext);
	}

	@Override
	public void show() {
		// Only MIUI V6–V8 skip the dialog when permission is already granted; other ROMs show it
		// anyway, and the ColorOS trace is sent only after it is actually shown.
		if (isMiuiV6OrV7() || mRomType == RomType.MIUI_V8) {
			// [MIUIV6/7/8]已授权时跳过提醒
			if (isPermissionGranted(mContext)) {
				return;
			}
		}
		super.show();
		if (mRomType == RomType.COLOROS_2X || mRomType == RomType.COLOROS_3X || mRomType == RomType.COLOROS_4X) {
			// [COLOROS]弹窗提示
			BackgroundServiceUtil.trace(new BaseTask(mContext,
					EasyTraceEvents.RO));
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	private enum RomType {
		MIUI_V5, MIUI_V6, MIUI_V7, MIUI_V8, FLYME_3X, FLYME_4X, EMUI_2X, EMUI_3X, EMUI_3_0, COLOROS_2X, COLOROS_3X, COLOROS_4X, UNKOWN
	}

	public void onClick(View view) {
		try {
			DataCollector dc = DataCollector.getInstance();
			dc.trackClick(view);
		} catch (Throwable e) {
		}
		// Records the click, then hands it to the row toggle.
		this.onTipsLayoutClick(view);
	}
}
