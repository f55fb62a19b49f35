/*
 * Status bar helpers for transparency and icon color, with no state of their own. setTranslucent
 * uses standard window flags on API 21+. The dark or light icon methods try setMiuiDarkIcon, then
 * setMeizuDarkIcon, then SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on API 23+, and stop at the first one
 * that succeeds. The two vendor helpers reach their window flags through reflection.
 * canSetDarkIcon and the isXxxSupported methods only probe for the same classes and fields.
 */
package com.zaltatro.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Deprecated
public class StatusBarUtils {
	/** A transparent status bar that the page draws under is available (API 21+). */
	public static boolean isTranslucentSupported(Activity activity) {
		// A null activity returns false.
		return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/** Lets the page draw under a transparent status bar (API 21+). */
	public static void setTranslucent(Activity activity) {
		if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		// FLAG_TRANSLUCENT_STATUS is cleared because it overrides setStatusBarColor, and
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the transparent color below take effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
		View decor = window.getDecorView();
		// The layout flags are ORed into the existing ones, so bits set earlier, such as a light
		// status bar, stay set while content starts under the bar.
		decor.setSystemUiVisibility(decor.getSystemUiVisibility()
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	/** The page's status bar style: a transparent bar that the page's title draws under. */
	public static void applyStatusBarStyle(Activity activity) {
		setTranslucent(activity);
	}

	/** 状态栏文字颜色：style 1 为深色字，0 为浅色字（见 SkinManager.getStatusBarStyle）。 */
	public static void applyStatusBarStyle(Window window, int style) {
		// Any style other than 1 means light icons. When setMeizuDarkIcon succeeds it returns
		// early; otherwise API 23+ toggles only the light-status-bar bit and keeps the others.
		// Below 23 with no vendor field nothing changes, and this overload never tries
		// setMiuiDarkIcon.
		if (window == null) return;
		boolean dark = style == 1;
		if (setMeizuDarkIcon(window, dark)) return;
		if (Build.VERSION.SDK_INT >= 23) {
			View decor = window.getDecorView();
			int flags = decor.getSystemUiVisibility();
			decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					: flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	// 设置状态栏颜色是否为深色，目前兼容市面上的MIUI、魅族、Android6.0
	//可设置状态栏字体颜色，true为深色
	public static boolean setLightStatusBar(Activity activity){
		if (activity == null) return false;
		// The API 23 branch replaces the whole flag set with LIGHT_STATUS_BAR | LAYOUT_FULLSCREEN
		// rather than ORing, so other bits such as LAYOUT_STABLE are cleared.
		if (Build.VERSION.SDK_INT >= 19) {
			if (setMiuiDarkIcon(activity, true)) {
				return true;
			} else if (setMeizuDarkIcon(activity.getWindow(), true)) {
				return true;
			} else if (Build.VERSION.SDK_INT >= 23) {
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				return true;
			}
		}
		return false;
	}

	//清除状态栏深色字体
	public static boolean clearLightStatusBar(Activity activity) {
		if (activity == null) return false;
		if (Build.VERSION.SDK_INT >= 19) {
			if (setMiuiDarkIcon(activity, false)) {
				return true;
			} else if (setMeizuDarkIcon(activity.getWindow(), false)) {
				return true;
			} else if (Build.VERSION.SDK_INT >= 23) {
				// Setting 0 clears every system UI flag, LAYOUT_FULLSCREEN included, not just the
				// light-status-bar bit.
				activity.getWindow().getDecorView().setSystemUiVisibility(0);
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the bit from the static field and sets or clears it in this window's attributes. Where
	 * either field is missing, getDeclaredField throws and the method returns false.
	 */
	public static boolean setMeizuDarkIcon(Window window, boolean dark) {
		if (window != null) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				// Needed for the changed attributes to reach the window; editing lp alone has no
				// effect.
				window.setAttributes(lp);
				darkFlag.setAccessible(false);
				meizuFlags.setAccessible(false);
				return true;
			} catch (Exception e) {

			}
		}
		return false;
	}

	/**
	 * Returns false only when the class, the field or setExtraFlags cannot be found or invoked;
	 * after that it returns true even if the API 23 flag step throws.
	 */
	public static boolean setMiuiDarkIcon(Activity activity, boolean dark) {
		if (activity == null) return false;
		Window window = activity.getWindow();
		if (window != null) {
			Class clazz = window.getClass();
			try {
				int darkModeFlag = 0;
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				// The field is static, so the object argument is not used to read it.
				darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				// Dark passes the flag as both arguments; light passes 0 first and then the flag.
				if(dark){
					extraFlagField.invoke(window,darkModeFlag, darkModeFlag);//黑色字体
				}else{
					extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
				}

			} catch (Exception e) {
				return false;
			}
			try {
				// On API 23+ the decor flags are also replaced as a whole: LIGHT_STATUS_BAR |
				// LAYOUT_FULLSCREEN for dark, 0 for light.
				if (Build.VERSION.SDK_INT >= 23) {
					if (dark) {
						activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					} else {
						activity.getWindow().getDecorView().setSystemUiVisibility(0);
					}
				}
			} catch (Exception e) {

			}
			return true;
		}
		return false;
	}

	public static boolean canSetDarkIcon(Activity activity) {
		if (activity != null) {
			// API 23+ always counts; on API 19 to 22 one of the two vendor probes must succeed.
			return Build.VERSION.SDK_INT >= 19 && (isMiuiDarkModeSupported(activity) || isMeizuDarkModeSupported(activity.getWindow()) || Build.VERSION.SDK_INT >= 23);
		}
		return false;
	}

	/**
	 * Checks only that the class and field exist; setExtraFlags is not looked up, so
	 * setMiuiDarkIcon can still return false when this returns true.
	 */
	public static boolean isMiuiDarkModeSupported(Activity activity) {
		if (activity == null) return false;
		Window window = activity.getWindow();
		if (window != null) {
			Class clazz = window.getClass();
			try {
				int darkModeFlag = 0;
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				darkModeFlag = field.getInt(layoutParams);
				return true;

			} catch (Exception e) {

			}
		}
		return false;
	}

	/**
	 * Only looks up the two fields; their values are neither read nor changed.
	 */
	public static boolean isMeizuDarkModeSupported(Window window) {
		if (window != null) {
			try {
				Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				return true;
			} catch (Exception e) {

			}
		}
		return false;
	}
}
