package com.zaltatro.common.utils;

import com.zaltatro.common.base.dialog.OptionClickListener;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.entity.DeviceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.prefs.AppNetworkSettings;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;
import android.util.TypedValue;
import android.Manifest;
import android.media.AudioManager;
import android.os.Vibrator;
import com.zaltatro.common.constant.CachePathUtil;

/**
 * 设备相关的工具: 尺寸换算, 屏幕, 软键盘, 网络状态, 版本/渠道, 设备标识.
 * 设备标识 (mid) 由 ANDROID_ID 的 MD5 得到; 取不到时生成一个 UUID 存在 SharedPreferences 里, 以后一直用它.
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";
    private static final String PREFS = "device_utils";
    private static final String KEY_UUID = "device_uuid";
    private static final String KEY_LAST_VERSION = "last_version_code";
    /** 应用 id, 参数 "appid" 的值. */
    private static final long APP_ID = 1005;
    /** 两次点击的最小间隔. */
    private static final long CLICK_INTERVAL_MS = 500;
    private static long sLastClickTime;

    private static Context app(Context context) {
        if (context != null) {
            return context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return KGCommonApplication.getContext();
    }

    // ---- 尺寸 ----

    public static float density(Context context) {
        Context ctx = app(context);
        return ctx == null ? 1f : ctx.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dip2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dpToPxInt(int dp) {
        return dip2px(null, dp);
    }

    public static int pxToDp(Context context, int px) {
        return (int) (px / density(context) + 0.5f);
    }

    // ---- 屏幕 ----

    private static DisplayMetrics metrics(Context context) {
        Context ctx = app(context);
        return ctx == null ? new DisplayMetrics() : ctx.getResources().getDisplayMetrics();
    }

    /** 屏幕尺寸变了（分屏、旋转）后刷新：尺寸每次都从资源里读，没有缓存要刷新 */
    public static void refreshDisplayMetrics(Context context) {
    }

    /** [宽, 高], 单位像素. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenWidth() {
        return metrics(null).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    /** 打开应用市场里 packageName 的详情页, 引导安装; 没有应用市场时什么也不做. */
    public static void guideToInstall(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 屏幕尺寸每次从 DisplayMetrics 现取, 不用先初始化. */
    public static boolean hasInitScreenInfo() {
        return true;
    }

    /** 见 hasInitScreenInfo: 没有要缓存的屏幕信息. */
    public static void initScreenInfo() {
    }

    /** 最短边不小于 600dp 视为大屏 (平板). */
    public static boolean isLargeScreen() {
        DisplayMetrics dm = metrics(null);
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density >= 600;
    }

    /** 长屏 (全面屏): 长边与短边之比大于 16:9 的屏幕. */
    public static boolean isSpecialScreen() {
        DisplayMetrics dm = metrics(null);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return shortSide > 0 && Math.max(dm.widthPixels, dm.heightPixels) / (float) shortSide > 16f / 9f + 0.01f;
    }

    public static int getStatusBarHeight(Context context) {
        Context ctx = app(context);
        if (ctx == null) {
            return 0;
        }
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : dip2px(ctx, 25);
    }

    /** 屏幕顶部挖孔/刘海比状态栏多占的高度(像素); 没有挖孔或系统低于 9.0 时为 0 */
    public static int getTopInset(Activity activity) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < 28) {
            return 0;
        }
        android.view.WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null || insets.getDisplayCutout() == null) {
            return 0;
        }
        return Math.max(0, insets.getDisplayCutout().getSafeInsetTop() - getStatusBarHeight(activity));
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(null);
    }

    /** 窗口实际的状态栏高度 (可见区域的上沿); 还没有布局时按资源里的高度. */
    public static int getRealStatusBarHeight(Activity activity) {
        if (activity == null) {
            return getStatusBarHeight(null);
        }
        android.graphics.Rect frame = new android.graphics.Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top > 0 ? frame.top : getStatusBarHeight(activity);
    }

    /** 能否从这个 context 打开新页面：页面已经关掉或正在关掉时不能. */
    public static boolean canStartActivity(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
        }
        return context != null;
    }

    /** 重新应用页面的状态栏样式 (从其他页面或系统界面回来后). */
    public static void refreshStatusBar(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            StatusBarUtils.applyStatusBarStyle(activity);
        }
    }

    /**
     * 状态栏透明 (API 19 起) 时, 给标题栏加上状态栏高度的上边距, 让标题栏内容不被状态栏盖住.
     */
    public static void adjustTitleBar(View titleBar, Context context) {
        if (titleBar == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int top = getStatusBarHeight(context);
        titleBar.setPadding(titleBar.getPaddingLeft(), top, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += top;
            titleBar.setLayoutParams(lp);
        }
    }

    /** 标题栏在父布局里让出状态栏：已让出（上边距够状态栏高）时不再加 */
    public static void fitStatusBarInParent(View titleBar, Context context, android.view.ViewParent parent) {
        if (titleBar != null && parent != null && titleBar.getPaddingTop() < getStatusBarHeight(context)) {
            adjustTitleBar(titleBar, context);
        }
    }

    public static void adjustTitleBar(View titleBar, Context context, ViewGroup contentView) {
        adjustTitleBar(titleBar, context);
    }

    /** 只改 view 的布局高度（像素）；还没有布局参数的 view 不变 */
    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view == null ? null : view.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    // ---- 软键盘 ----

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(EditText editText) {
        if (editText != null) {
            showSoftInput(editText.getContext(), editText);
        }
    }

    public static void showSoftInput(Activity activity) {
        if (activity != null) {
            showSoftInput(activity, activity.getCurrentFocus());
        }
    }

    // ---- 网络 ----

    /**
     * 网页的安全设置：去掉系统自带的js接口，file网址能否访问其他file或任意网址由allowFileUrlAccess决定
     */
    public static void configWebView(android.webkit.WebView webView, boolean allowFileUrlAccess) {
        if (webView == null) {
            return;
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setAllowFileAccessFromFileURLs(allowFileUrlAccess);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(allowFileUrlAccess);
    }

    /** 打开系统的网络设置页（无网络时让用户去开网络） */
    public static void openNetworkSettings(Context context) {
        Context ctx = context != null ? context : KGCommonApplication.getContext();
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(ctx, "请在系统设置中打开网络");
        }
    }

    /** 反馈页默认的联系方式：登录用户的用户名，未登录时为空 */
    public static String getDefaultContact(Context context) {
        return UserEnvironment.isLogin() ? UserEnvironment.getUserName() : "";
    }

    /** 网络出错时给用户的提示：离线模式、没有网络，或一般的网络异常。 */
    public static String getNetworkErrorMessage(Context context) {
        if (AppNetworkSettings.getInstance().isOfflineMode()) {
            return "当前为离线模式，请切换到在线模式";
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return "网络不可用，请检查网络设置";
        }
        return "网络异常，请稍后重试";
    }

    /** 系统设置里开着自动旋转屏幕 */
    public static boolean supportsRotation() {
        Context context = KGCommonApplication.getContext();
        return context != null && Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static void showOfflineTip(Context context) {
        ToastUtils.show(context, getNetworkErrorMessage(context));
    }

    /** 点过的控件在 millis 毫秒内不再响应，防止连点打开两次 */
    public static void blockRepeatClick(final View view, int millis) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }

    /** 外部存储不可用 (未挂载) 时的提示. */
    public static void showStorageError(Context context) {
        ToastUtils.show(context, "存储卡不可用，请检查后重试");
    }

    /** 在线且有网络时返回 true；否则提示原因并返回 false。 */
    public static boolean checkNetworkWithToast(Context context) {
        if (!AppNetworkSettings.getInstance().isOfflineMode() && NetworkUtils.isNetworkAvailable(context)) {
            return true;
        }
        showOfflineTip(context);
        return false;
    }

    /** 离线模式下打开恢复联网的提示页，否则提示网络受限的原因。 */
    public static void showNetworkPrompt(android.app.Activity activity) {
        if (activity == null) {
            return;
        }
        if (AppNetworkSettings.getInstance().isOfflineMode()) {
            activity.startActivity(new android.content.Intent(activity,
                    com.zaltatro.android.app.dialog.confirmdialog.OfflineActivityDialog.class));
        } else {
            showOfflineTip(activity);
        }
    }

    /** 屏幕常亮设置（SCREEN_ON_KEY：1 跟随系统，2 播放时保持常亮，3 播放页常亮）的说明文字。 */
    public static String getScreenOnSummary(Context context) {
        String state = android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getString("SCREEN_ON_KEY", "3");
        if ("1".equals(state)) {
            return "跟随系统";
        } else if ("2".equals(state)) {
            return "播放时保持常亮";
        }
        return "播放页常亮";
    }

    /** 屏幕当前是横屏 */
    public static boolean isLandscape() {
        Context ctx = KGCommonApplication.getContext();
        return ctx != null && ctx.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /** 有能处理这个 Intent 的界面 */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** 屏幕常亮设置（设置页 SCREEN_ON_KEY：1 跟随系统，2 始终常亮，其余播放时常亮）的说明文字 */
    public static String getScreenStateText(Context context) {
        String value = android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("SCREEN_ON_KEY", "3");
        if ("1".equals(value)) {
            return "跟随系统";
        }
        return "2".equals(value) ? "始终常亮" : "播放时常亮";
    }

    public static boolean isNotificationEnabled(Context context) {
        Context ctx = app(context);
        return ctx != null && NotificationManagerCompat.from(ctx).areNotificationsEnabled();
    }

    /** 请求参数里的平台号。 */
    public static String getPlatform(Context context) {
        return getDeviceInfo(context).getPlatId();
    }

    /**
     * heightOnly: the view is a blank placeholder and gets the status bar's height; otherwise it
     * is padded like a title bar.
     */
    public static void fitStatusBar(View statusBar, Context context, boolean heightOnly) {
        if (!heightOnly) {
            adjustTitleBar(statusBar, context);
            return;
        }
        if (statusBar == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
        if (lp != null) {
            lp.height = getStatusBarHeight(context);
            statusBar.setLayoutParams(lp);
        }
        statusBar.setVisibility(View.VISIBLE);
    }

    /** 是否允许某个 AppOps 操作 (op 为 AppOpsManager 的操作号, 如 24 悬浮窗), API 19 起. */
    public static boolean isAppOpAllowed(Context context, int op) {
        Context ctx = app(context);
        if (ctx == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        try {
            Object ops = ctx.getSystemService(Context.APP_OPS_SERVICE);
            java.lang.reflect.Method check = ops.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object mode = check.invoke(ops, op, android.os.Process.myUid(), ctx.getPackageName());
            return mode instanceof Integer && (Integer) mode == 0; // AppOpsManager.MODE_ALLOWED
        } catch (Throwable e) {
            return false;
        }
    }

    /** SurfaceHolder.unlockCanvasAndPost 在 Android 7.0 起可能因 surface 已释放抛 IllegalArgumentException. */
    public static boolean needCatchUnlockException() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** 已知制式 (2G 到 5G) 的移动网络; 制式不明的移动网络不算 */
    /** 用着移动网络且用户没有选过"继续用流量下载"时, 下载前要先确认. */
    public static boolean needMobileDownloadConfirm(Context context) {
        return NetworkUtils.isMobileConnected(context) && com.zaltatro.common.prefs.AppPreferences.getInstance().isMobileDownloadConfirmEnabled();
    }

    /** 用着移动网络且用户没有选过"继续上传"时, 上传前要先确认. */
    public static boolean needUploadConfirm(Context context) {
        return NetworkUtils.isMobileConnected(context) && com.zaltatro.common.prefs.AppPreferences.getInstance().isUploadConfirm();
    }

    public static boolean isMobileNetworkStrict(Context context) {
        return NetworkUtils.isMobileConnected(context) && !"unknown".equals(NetworkUtils.getNetworkType(context));
    }

    /** 用着已知制式的移动网络时要提示流量; show 为 true 时同时弹出流量提示, 选择回调给 callback. */
    public static boolean needsNetworkPrompt(Context context, OptionClickListener callback, boolean show) {
        boolean need = isMobileNetworkStrict(context);
        if (need && show) {
            showTrafficDialog(context, null, 0, callback, true);
        }
        return need;
    }

    /**
     * 移动网络流量提示: 选项 titlePair.second 继续 (回调序号 0), 取消回调 onNegativeClick.
     *
     * @param mode         1 时只能选择, 不可点返回键关闭; 其他值可关闭
     * @param showCheckBox 是否显示"不再提醒"
     */
    public static void showTrafficDialog(Context context, android.util.Pair<String, String> titlePair, int mode,
            OptionClickListener callback, boolean showCheckBox) {
        com.zaltatro.common.base.OptionDialog dialog = new com.zaltatro.common.base.OptionDialog(context);
        dialog.setNoticeMessage("当前为移动网络，继续将消耗流量");
        dialog.addOption(true, titlePair != null ? titlePair.second : "继续");
        dialog.setCheckOptions(mode != 1, showCheckBox);
        dialog.setOptionClickListener(callback);
        dialog.show();
    }

    public static boolean isBackGuest(Context context) {
        return com.zaltatro.common.prefs.AppPreferences.getInstance().isBackGuest();
    }

    /**
     * 回流游客提示: 选项 titlePair.second (回调序号 0), 取消回调 onNegativeClick; mode 同 showTrafficDialog.
     */
    public static void showBackGuestDialog(Context context, android.util.Pair<String, String> titlePair, int mode,
            OptionClickListener callback) {
        com.zaltatro.common.base.OptionDialog dialog = new com.zaltatro.common.base.OptionDialog(context);
        dialog.setNoticeMessage("欢迎回来，继续浏览前请确认");
        dialog.addOption(true, titlePair != null ? titlePair.second : "继续");
        dialog.setCheckOptions(mode != 1, false);
        dialog.setOptionClickListener(callback);
        dialog.show();
    }

    /**
     * 登录提示: 选项 0 "登录" 先登录 (成功与否都回调序号 0, 由调用方再看登录状态), 选项 1 为 titlePair.second,
     * 取消回调 onNegativeClick. title/message 为 null 时用默认文字.
     */
    public static void showLoginDialog(final Context context, String title, String message,
            android.util.Pair<String, String> titlePair,
            final OptionClickListener callback) {
        com.zaltatro.common.base.OptionDialog dialog = new com.zaltatro.common.base.OptionDialog(context);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setNoticeMessage(message != null ? message : "登录后才能继续");
        dialog.addOption(true, "登录");
        if (titlePair != null && titlePair.second != null) {
            dialog.addOption(false, titlePair.second);
        }
        dialog.setOptionClickListener(new OptionClickListener() {
            @Override
            public void onOptionClick(int position) {
                if (position != 0) {
                    callback.onOptionClick(position);
                    return;
                }
                com.zaltatro.ktv.android.common.user.LoginLauncher.runAfterLoginOptional(context, "login_dialog",
                        new Runnable() {
                            @Override
                            public void run() {
                                callback.onOptionClick(0);
                            }
                        }, true);
            }

            @Override
            public void onNegativeClick() {
                callback.onNegativeClick();
            }
        });
        dialog.show();
    }

    /** 流量确认框: 选 label 继续时回调 listener (传入的 View 为 null), 取消不回调 */
    public static void showNetworkConfirmDialog(Context context, String label, final View.OnClickListener listener) {
        showTrafficDialog(context, new android.util.Pair<String, String>(null, label), 0,
                new OptionClickListener() {
                    @Override
                    public void onOptionClick(int position) {
                        if (position == 0 && listener != null) {
                            listener.onClick(null);
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }, false);
    }

    /** 网络类型编码: 0 无网络, 1 2G, 2 wifi, 3 3G, 4 4G, 5 5G, -1 制式不明 */
    public static int getNetworkTypeCode(Context context) {
        String type = NetworkUtils.getNetworkType(context);
        switch (type) {
            case "none":
                return 0;
            case "2G":
                return 1;
            case "wifi":
                return 2;
            case "3G":
                return 3;
            case "4G":
                return 4;
            case "5G":
                return 5;
            default:
                return -1;
        }
    }

    /** 应用 assets 里的文本文件; 没有这个文件时返回 null */
    public static String readAssetText(String name) {
        Context ctx = app(null);
        if (ctx == null) {
            return null;
        }
        try (java.io.InputStream in = ctx.getAssets().open(name)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** SIM 运营商: 1 移动, 2 联通, 3 电信, 0 未知 */
    public static int getIsp() {
        String op = getOperator();
        if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007") || op.equals("46008")) {
            return 1;
        }
        if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
            return 2;
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return 3;
        }
        return 0;
    }

    /** 设备能打电话（有电话模块），即手机。 */
    public static boolean isPhoneDevice() {
        Context ctx = app(null);
        TelephonyManager tm = ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static String getOperator() {
        Context ctx = app(null);
        TelephonyManager tm = ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
    }

    /** 运营商 MNC (SIM 运营商编码去掉前三位 MCC). */
    public static String getMnc(Context context) {
        String op = getOperator();
        return op.length() > 3 ? op.substring(3) : "";
    }

    // ---- 版本, 渠道 ----

    private static PackageInfo packageInfo(Context context) {
        Context ctx = app(context);
        if (ctx == null) {
            return null;
        }
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e);
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 版本号 (versionCode) 的字符串形式, 用作请求参数. */
    public static String getAppVersion(Context context) {
        return String.valueOf(getVersionCode(context));
    }

    public static long getAppId() {
        return APP_ID;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** 版本名里带 beta 的是测试版. */
    public static boolean isBetaVersion() {
        return getVersionName(null).toLowerCase().contains("beta");
    }

    /** 渠道号: manifest 里 meta-data "channel" 的值, 没有时 "0". */
    public static String getChannelId(Context context) {
        Context ctx = app(context);
        if (ctx == null) {
            return "0";
        }
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get("channel") != null) {
                return String.valueOf(ai.metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e);
        }
        return "0";
    }

    public static boolean isCurrentChannelIn(String[] channels) {
        String current = getChannelId(null);
        if (channels != null) {
            for (String channel : channels) {
                if (current.equals(channel)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static ChannelPackageChecker.ChannelPolicy getChannelConfig() {
        return ChannelPackageChecker.getDefault();
    }

    /**
     * 覆盖安装: 上次记下的版本号与当前不同 (首次安装不算). 每次调用都会记下当前版本号.
     */
    public static boolean isCoverInstall(Context context) {
        Context ctx = app(context);
        if (ctx == null) {
            return false;
        }
        SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int last = sp.getInt(KEY_LAST_VERSION, -1);
        int current = getVersionCode(ctx);
        if (last != current) {
            sp.edit().putInt(KEY_LAST_VERSION, current).apply();
        }
        return last != -1 && last != current;
    }

    // ---- 设备信息, 标识 ----

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** Whether the phone's app market opens the comment page from "&th_name=need_comment" (Xiaomi's market). */
    public static boolean supportsCommentDeepLink() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 设备类型: 平板 2, 手机 1. */
    public static int getDeviceType() {
        return isLargeScreen() ? 2 : 1;
    }

    /**
     * 设备唯一标识 (32 位小写十六进制): ANDROID_ID 的 MD5; 取不到时用一次生成并保存的 UUID.
     */
    public static String getDeviceId(Context context) {
        Context ctx = app(context);
        if (ctx == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.length() == 0 || "9774d56d682e549c".equals(androidId)) {
            SharedPreferences sp = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            androidId = sp.getString(KEY_UUID, null);
            if (androidId == null) {
                androidId = UUID.randomUUID().toString();
                sp.edit().putString(KEY_UUID, androidId).apply();
            }
        }
        return md5(androidId);
    }

    public static String getDeviceId() {
        return getDeviceId(null);
    }

    /** 设备标识再做一次 MD5, 用于不便直接带出设备标识的地方. */
    public static String getEncryptedDeviceId() {
        return md5(getDeviceId(null));
    }

    /** 统计上报用的设备信息 */
    public static DeviceInfo getDeviceInfo(Context context) {
        return new DeviceInfo(app(context));
    }

    public static String getImei(Context context) {
        Context ctx = app(context);
        try {
            TelephonyManager tm = ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // 没有读取手机状态的权限
            return "";
        }
    }

    /** 新系统不再给出真实 MAC, 返回 "02:00:00:00:00:00"; withColon 为 false 时去掉冒号. */
    public static String getMacAddress(boolean withColon) {
        String mac = "02:00:00:00:00:00";
        return withColon ? mac : mac.replace(":", "");
    }

    private static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            String hex = new BigInteger(1, md.digest(text.getBytes("UTF-8"))).toString(16);
            while (hex.length() < 32) {
                hex = "0" + hex;
            }
            return hex;
        } catch (Exception e) {
            LogUtils.error(e);
            return text;
        }
    }

    // ---- 时间 ----

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    // ---- 存储 ----

    /** 外部存储可用空间, 单位 MB; 不可用时 0. */
    public static long getAvailableStorage() {
        try {
            File dir = Environment.getExternalStorageDirectory();
            StatFs fs = new StatFs(dir.getPath());
            return fs.getAvailableBytes() / (1024L * 1024L);
        } catch (Exception e) {
            LogUtils.error(e);
            return 0;
        }
    }

    // ---- 应用 ----

    /** 打开微信（装了时）；没装或打不开时返回 false */
    public static boolean openWeChat(Context context) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        Context ctx = app(context);
        if (ctx == null || packageName == null) {
            return false;
        }
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 打开系统安装界面安装 apk. */
    public static void installApk(Context context, String apkPath) {
        if (context == null || apkPath == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /** 请求参数 clienttime: 客户端当前时间 (秒). */
    public static long getClientTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** 用浏览器等外部应用打开链接. */
    public static void openLink(Context context, String url) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /** 打开本应用的系统通知设置页. */
    public static void openNotificationSettings(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /** 通知栏是深色背景: 系统处于夜间 (深色) 模式. */
    public static boolean isDarkNotificationTheme(Context context) {
        Context ctx = app(context);
        if (ctx == null) {
            return false;
        }
        int night = ctx.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        return night == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    /** 按百分比抽样：percent（0~100）的机会返回 true。 */
    public static boolean hitPercent(float percent) {
        return percent > 0 && new java.util.Random().nextFloat() * 100f < percent;
    }

    /** 调试包的统计 trace 全部上报，不抽样。 */
    public static boolean isTraceForced() {
        return LogUtils.isDebug;
    }

    /** 允许发送统计 trace: 用户已同意隐私协议 (PrivacyUtil.isAgreed() 是待同意的标记, 同意后清除). */
    public static boolean isTraceAllowed() {
        return com.zaltatro.common.privacy.PrivacyUtil.isNotAgreed();
    }

    /** 个人数据 (通讯录等) 暂不可读: 用户还没有同意隐私协议. */
    public static boolean isUnavailable() {
        return !isTraceAllowed();
    }

    /** 不支持的设备: CPU 不是 ARM (录唱等原生库只有 ARM 版本). */
    public static boolean isUnsupportedDevice() {
        String[] abis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Build.SUPPORTED_ABIS : new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        for (String abi : abis) {
            if (abi != null && abi.startsWith("arm")) {
                return false;
            }
        }
        return true;
    }

    // ---- 防重复点击 ----

    /** 距上次允许的点击不足 {@link #CLICK_INTERVAL_MS} 时返回 false. */
    public static synchronized boolean isClickAllowed(Context context) {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < CLICK_INTERVAL_MS) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    public static boolean canClick(Activity activity) {
        return activity != null && !activity.isFinishing() && isClickAllowed(activity);
    }

    /** 打开登录页. */
    public static void startLogin(Context context) {
        Context ctx = context != null ? context : app(null);
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(ctx, "com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity");
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static void startLogin(android.support.v4.app.Fragment fragment) {
        startLogin(fragment == null ? null : fragment.getActivity());
    }

    /** 提示需要先登录. */
    public static void showLoginRequired(Context context) {
        ToastUtils.show(context, "请先登录");
    }

    public static void setFullScreen(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Full screen (no status bar) on or off for the activity's window. */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Id of this run of the app (one per process), sent with the songs a web page plays. */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    public static String getSessionId() {
        return SESSION_ID;
    }

    /** A storage to write to with room for a new picture or recording (at least 10 MB free). */
    public static boolean hasEnoughSpace() {
        return isStorageAvailable() && getAvailableStorage() >= 10;
    }

    /** A throwable's message for the log; its class name when it has none. */
    public static String getErrorMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }

    /**
     * Recording allowed already: true, the caller records at once. Otherwise the permission is
     * asked for, granted or denied runs when the user answers, and false is returned.
     */
    public static boolean requestAudioPermission(Activity activity, Runnable granted, Runnable denied) {
        if (com.zaltatro.common.permission.KGPermission.hasPermissions(activity, android.Manifest.permission.RECORD_AUDIO)) {
            return true;
        }
        com.zaltatro.ktv.android.common.helper.RecordPermissionUtil.requestRecordAudioPermission(activity, granted, denied);
        return false;
    }

    /** Keeps the screen on (a live room) or lets it sleep again (the live room lists) for the activity's window. */
    public static void setActivityFlag(Activity activity, boolean keepScreenOn) {
        if (activity == null) {
            return;
        }
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** An activity that is gone or going: null, finishing or destroyed. */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /** Total RAM in bytes. */
    public static long getMemorySize() {
        Context ctx = app(null);
        android.app.ActivityManager am = ctx == null ? null
                : (android.app.ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /** Total RAM in MB, as text. */
    public static String getTotalMemory(Context context) {
        return String.valueOf(getMemorySize() / (1024 * 1024));
    }

    public static String getAppName(Context context) {
        Context ctx = app(context);
        return ctx == null ? "" : String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
    }

    public static String getDeviceModel(boolean withBrand) {
        return withBrand ? Build.BRAND + " " + Build.MODEL : Build.MODEL;
    }

    /** 系统属性 (android.os.SystemProperties), 取不到时 def. */
    public static String getSystemProperty(String key, String def) {
        try {
            Object v = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, def);
            return v == null ? def : (String) v;
        } catch (Exception e) {
            return def;
        }
    }

    /** 屏幕真实分辨率 [宽, 高] (含系统栏), 单位像素. */
    public static int[] getScreenResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenSize(context);
        }
        wm.getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** 窗口内容区顶部到屏幕顶部的距离 (状态栏等), 单位像素. */
    public static int getActivityTopInset(Activity activity) {
        android.graphics.Rect frame = new android.graphics.Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * 是否青少年模式. delegate/showTips 为受限提示对话框所用, 这里的调用者只取状态 (null, false).
     */
    public static boolean isTeenMode(Context context, com.zaltatro.android.app.setting.SettingDelegate delegate, boolean showTips) {
        return com.zaltatro.common.environment.UserEnvironment.isYoungMode();
    }

    /**
     * 青少年模式下不能录视频: 弹出受限提示 (确定/取消交给 delegate), 返回 true; 否则返回 false.
     */
    public static boolean checkVideoRestricted(android.support.v4.app.FragmentActivity activity,
            final com.zaltatro.android.app.setting.SettingDelegate delegate) {
        if (!com.zaltatro.common.environment.UserEnvironment.isYoungMode()) {
            return false;
        }
        new android.app.AlertDialog.Builder(activity)
                .setMessage("青少年模式下不能录制视频")
                .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (delegate != null) {
                            delegate.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (delegate != null) {
                            delegate.onCancel();
                        }
                    }
                })
                .setCancelable(false)
                .show();
        return true;
    }

    /** 设备标签 (CommonUtils.getDeviceLabel) 的 MD5, 代替请求里的设备标签. */
    public static String getEncryptedDeviceKey() {
        return md5(CommonUtils.getDeviceLabel(app(null)));
    }

    /** Android ID 再做一次 MD5, 代替请求里的设备标识. */
    public static String getEncryptedAndroidId() {
        return md5(com.zaltatro.common.prefs.AppPreferences.getInstance().getAndroidId(app(null)));
    }

    /** 统计用的运营商编号 (按 SIM 的 MNC): 1 移动, 2 联通, 3 电信, 0 未知. */
    public static int getBusinessValue() {
        String mnc = getMnc(null);
        if ("00".equals(mnc) || "02".equals(mnc) || "04".equals(mnc) || "07".equals(mnc) || "08".equals(mnc)) {
            return 1;
        }
        if ("01".equals(mnc) || "06".equals(mnc) || "09".equals(mnc)) {
            return 2;
        }
        if ("03".equals(mnc) || "05".equals(mnc) || "11".equals(mnc)) {
            return 3;
        }
        return 0;
    }

    /** 异常的调用栈文本, 只取前 maxLines 行. */
    public static String getStackTraceString(Throwable tr, int maxLines) {
        String[] lines = android.util.Log.getStackTraceString(tr).split("\n");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.length && i < maxLines; i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(lines[i]);
        }
        return sb.toString();
    }

    // ---- 启动 ----

    /** 百分数 (0..100) 保留一位小数的文字. */
    public static String formatPercent(float percent) {
        return String.format(java.util.Locale.US, "%.1f", percent);
    }

    /** 可调试的包就是测试版. */
    public static boolean isTestVersion() {
        Context ctx = app(null);
        return ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** 极简版 (manifest meta-data "mini_mode" 为 true) 不记后台状态. */
    public static boolean isMiniMode(Context context) {
        return metaBoolean(context, "mini_mode");
    }

    /** 渠道包打开了链接进入 (manifest meta-data "enter_link" 为 true). */
    public static boolean isEnterLinkEnabled(Context context) {
        return metaBoolean(context, "enter_link");
    }

    private static boolean metaBoolean(Context context, String key) {
        Context ctx = app(context);
        try {
            ApplicationInfo ai = ctx == null ? null : ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            return ai != null && ai.metaData != null && ai.metaData.getBoolean(key, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 十分之一的设备 (按设备 id) 在抽样组里. */
    public static boolean isInSampleGroup() {
        return (getDeviceId().hashCode() & 0x7fffffff) % 10 == 0;
    }

    /** 设备有相机 */
    public static boolean isCameraAvailable(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 有应用能处理这个 Intent 时返回 true. */
    public static boolean canResolveIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** 从 timeMillis 起已过了 days 天 (含) 时返回 true. */
    public static boolean isOverPeriod(int days, long timeMillis) {
        return System.currentTimeMillis() - timeMillis >= days * 24L * 3600L * 1000L;
    }

    /** 离线模式下要联网时的提示框, 可切回在线模式. */
    public static void showOfflineModeDialog(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new android.app.AlertDialog.Builder(context)
                .setMessage("当前为离线模式，需切换到在线模式才能继续")
                .setPositiveButton("切换到在线模式", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        com.zaltatro.common.prefs.AppConfig.getInstance().setOfflineMode(false);
                        // 切回在线后 NetworkUtils 缓存的离线状态也要重新读取, 否则仍当作离线
                        NetworkUtils.refreshNetworkState();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** 系统里找得到 su 可执行文件时认为已 root. */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** 请求签名用的密钥：配置里的应用密钥 */
    public static String getSignKey() {
        return com.zaltatro.common.config.MainConfigManager.getInstance().getString(com.zaltatro.android.app.config.AppConfigKey.APP_SECRET);
    }

    /** 按用户区分的存储键，例如 (123, "account_binded_info") 为 "account_binded_info_123" */
    public static String buildKey(long userId, String name) {
        return name + "_" + userId;
    }

    /**
     * The window's display cutout (API 28 and above, once the decor view is attached), else null.
     */
    public static android.view.DisplayCutout getDisplayCutout(android.view.Window window) {
        if (Build.VERSION.SDK_INT < 28 || window == null) {
            return null;
        }
        android.view.WindowInsets insets = window.getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    /** Total memory of the device in MB, 0 when unknown. */
    public static long getTotalRamMb(Context context) {
        android.app.ActivityManager am = context == null ? null
                : (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem / (1024 * 1024);
    }

    /** A low-RAM device, or one with at most 1 GB of memory. */
    public static boolean isLowEndDevice(Context context) {
        android.app.ActivityManager am = context == null ? null
                : (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && (am.isLowRamDevice() || getTotalRamMb(context) <= 1024 && getTotalRamMb(context) > 0);
    }

    /** 高端机：不是低端机且内存至少 4 GB（随心唱统计里的机型档次）。 */
    public static boolean isHighEndDevice() {
        Context context = KGCommonApplication.getContext();
        return !isLowEndDevice(context) && getTotalRamMb(context) >= 4096;
    }

    /** Lets a full-screen view draw under the status bar. */
    public static void setupView(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** 作为请求参数的型号: 去掉首尾空白, 中间的空白换成下划线, null 为空串. */
    public static String sanitize(String value) {
        return value == null ? "" : value.trim().replaceAll("\\s+", "_");
    }

    /** SIM 卡的 IMSI, 无权限或无卡时为 null. */
    public static String getSubscriberId(Context context) {
        Context ctx = app(context);
        if (ctx == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** 华为 EMUI 版本 (系统属性 ro.build.version.emui), 非华为 ROM 为空串. */
    public static String getHuaweiRomVersion() {
        return getSystemProperty("ro.build.version.emui", "");
    }

    /**
     * 按设备调整图片地址：Android 9 起默认禁止明文请求，http 图片地址改用 https。
     */
    public static String adaptImageUrl(Context context, String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= 28 && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }

    /**
     * 静音：响铃模式不是普通模式，或媒体音量为0
     */
    public static boolean isMuted(Context context) {
        if (context == null) {
            context = KGCommonApplication.getContext();
        }
        android.media.AudioManager am = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        return am.getRingerMode() != android.media.AudioManager.RINGER_MODE_NORMAL
                || am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) == 0;
    }

    /** 媒体（音乐）音量的当前档位 */
    public static int getCurrentVolume(Context context) {
        android.media.AudioManager am = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? 0 : am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
    }

    /** 媒体（音乐）音量的最大档位 */
    public static int getMaxVolume(Context context) {
        android.media.AudioManager am = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? 1 : am.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
    }

    private static int lastOrientation = android.content.res.Configuration.ORIENTATION_UNDEFINED;

    /**
     * 屏幕方向与上次查询时相比是否变了（第一次查询只记下当前方向）
     */
    public static synchronized boolean isOrientationChanged() {
        int orientation = KGCommonApplication.getContext().getResources().getConfiguration().orientation;
        boolean changed = lastOrientation != android.content.res.Configuration.ORIENTATION_UNDEFINED
                && lastOrientation != orientation;
        lastOrientation = orientation;
        return changed;
    }

    /** The height of the action bar in the given theme, 48dp when the theme has none. */
    public static int getTitleBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return dip2px(context, 48);
    }

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String cameraPhotoPath = CachePathUtil.getCachePath("/camera/photo.jpg");
    public static boolean hasCameraResult;

    /** A wired or Bluetooth headset is connected. */
    public static boolean isHeadsetOn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && (am.isWiredHeadsetOn() || am.isBluetoothA2dpOn());
    }

    /** A short vibration; nothing happens without the vibrate permission or a vibrator. */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        try {
            vibrator.vibrate(50);
        } catch (SecurityException e) {
            LogUtils.error(e);
        }
    }

    /** Tells the user that the app is in offline mode. */
    public static void showOfflineTips(Activity activity) {
        ToastUtils.show(activity, "当前为离线模式，请先恢复联网");
    }

    /** 不能充值购买：青少年模式开着时 */
    public static boolean isPurchaseDisabled() {
        return com.zaltatro.common.youngmode.YoungModeManager.isActive();
    }

    /** 用系统浏览器打开网址；没有能打开它的应用时提示一下 */
    public static void openBrowser(Context context, String url) {
        if (context == null || android.text.TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.show(context, "没有可以打开网页的浏览器");
        }
    }

    /** MV 播放缓存所在的缓存目录还能用的空间，单位 MB */
    public static float getMvCacheAvailableSpace() {
        File dir = new File(CachePathUtil.getCachePath(""));
        return dir.getUsableSpace() / (1024f * 1024f);
    }

    /** 退出登录: 设备上随用户留下的只有上次点击的时间, 清掉它 */
    public static void resetUserState() {
        sLastClickTime = 0;
    }
}
