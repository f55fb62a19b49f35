package com.zaltatro.common.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.support.dexfail.DeviceInfoHelper;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppNetworkSettings;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.ui.drawable.SizedGradientDrawable;
import com.lannefen.qmethod.pandoraex.c.c_2;
import com.lannefen.qmethod.pandoraex.c.f_2;
import com.lannefen.qmethod.pandoraex.c.h;
import com.lannefen.qmethod.pandoraex.c.k;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    private static final Pattern versionPattern = Pattern.compile("");
    private static int defaultSize = 300;
    private static long lastClickTime;

    private static Boolean cachedPrimarySwitch;
    private static Boolean cachedSecondarySwitch;

    public static String getPlatformVersion() {
        return DeviceUtils.getSystemProperty("hw_sc.build.platform.version", "");
    }

    public static String getOsVersion() {
        if (!isHarmonyOs()) {
            return "";
        } else {
            String ver = getDisplayVersion();
            return StringUtils.isEmpty(ver) ? DeviceUtils.getSystemProperty("hw_sc.build.platform.version", "") : ver;
        }
    }

    public static String getDisplayVersion() {
        String str = "";
        String version = DeviceUtils.getSystemProperty("ro.build.display.id", str);
        if (!StringUtils.isEmpty(version)) {
            Matcher result = versionPattern.matcher(version);
            if (result.find()) {
                str = result.group();
            }
        }

        return str;
    }

    public static boolean isHarmonyOs() {
        try {
            Class e = Class.forName("");
            Method getBrand = e.getMethod("getOsBrand", new Class[0]);
            Object brand = getBrand.invoke(e, new Object[0]);
            return "harmony".equals(brand);
        } catch (Exception ex) {
            LogUtils.error(ex);
            return false;
        }
    }

    public static boolean isMobileNetworkActive(Context context) {
        boolean isGranded = AppNetworkSettings.getInstance().isGranted();
        boolean isWifiConnected = "wifi".equals(getNetworkType(context));
        return isGranded && !isWifiConnected;
    }

    public static String getNetworkType(Context context) {
        String type = resolveNetworkType(context);
        return type;
    }

    private static String resolveNetworkType(Context context) {
        ConnectivityManager conManager = (ConnectivityManager)context.getSystemService("connectivity");
        if (conManager == null) {
            return "unknown";
        } else {
            NetworkInfo networkInfo = null;

            try {
                networkInfo = conManager.getActiveNetworkInfo();
            } catch (Exception e) {
                return "unknown";
            }

            if (networkInfo == null) {
                return "nonetwork";
            } else if (k.a(networkInfo) == 1) {
                return "wifi";
            } else {
                switch(k.a(networkInfo)) {
                    case 0:
                        switch(k.b(networkInfo)) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                return "";
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                return "";
                            case 13:
                                return "";
                            case 20:
                                return "";
                            default:
                                return "unknown";
                        }
                    case 1:
                    case 9:
                        return "wifi";
                    default:
                        return "unknown";
                }
            }
        }
    }

    public static boolean isWifiConnected(Context paramContext) {
        if (paramContext == null) {
            return false;
        }
        NetworkInfo localNetworkInfo;
        try {
            ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
            localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
        } catch (Exception localException) {
            localException.printStackTrace();
            return false;
        }
        return (localNetworkInfo != null) && (k.a(localNetworkInfo) == 1);
    }

    public static boolean isNetworkConnected(Context context) {
        boolean connected;
        try {
            if (context == null) {
                return false;
            }

            ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            boolean isConnected;
            if (info == null) {
                isConnected = false;
            } else {
                isConnected = info.isConnected();
            }

            connected = isConnected;
            return connected;
        } catch (Exception e) {
            e.printStackTrace();
            connected = false;
        }

        return connected;
    }

    public static String getDeviceId(Context context) {
        return DeviceInfoHelper.getDeviceId(new Context[0]);
    }

    public static String getDeviceModel(Context context) {
        return DeviceUtils.getDeviceModel(false);
    }

    public static String getDeviceUniqueId(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(getDeviceId(context)).append("$").append(getDeviceModel(context));
        return sb.toString();
    }

    public static String getDeviceName() {
        return f_2.d();
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 1;

        try {
            String packageName = context.getPackageName();
            PackageInfo pack = h.a(context.getPackageManager(), packageName, 0);
            versionCode = pack.versionCode;
        } catch (Exception e) {
            // keep the default version code
        }

        return versionCode;
    }

    public static String getVersionName(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo version = h.a(context.getPackageManager(), packageName, 0);
            String versionName = version.versionName;
            return versionName;
        } catch (Exception e) {
            // fall through to the empty version name
        }

        return "";
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdcard() {
        return hasSDCard();
    }

    /** External storage is mounted and there is some free space on it. */
    public static boolean isStorageAvailable(Context context) {
        return hasSDCard() && Environment.getExternalStorageDirectory().getUsableSpace() > 0;
    }

    public static boolean isHeadsetPlugged(Context context) {
        return isWiredHeadsetOn2(context);
    }

    public static boolean isCameraAvailable(Context context) {
        return hasCamera(context);
    }

    public static int getWindowHeight(Activity activity) {
        return activity.getWindow().getDecorView().getHeight() > 0
                ? activity.getWindow().getDecorView().getHeight()
                : activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** The app's id, which also names the channel build. */
    public static long getChannelId() {
        return DeviceUtils.getAppId();
    }

    public static GradientDrawable createRoundDrawable(int color, int radius) {
        return createRoundRect(color, radius);
    }

    public static GradientDrawable createColorDrawable(int color, float radius) {
        return createRoundRect(color, radius);
    }

    public static GradientDrawable createRoundGradient(int[] colors, int radius) {
        return createGradientDrawable(colors, radius);
    }

    public static GradientDrawable createCornerGradient(GradientDrawable.Orientation orientation, int[] colors, float[] radii) {
        return createRadiiGradientDrawable(orientation, colors, radii);
    }

    public static int spToPx(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(spValue * fontScale + 0.5F);
    }

    public static int getVisibleTop(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public static float getTitleBarHeight(Context context) {
        return context.getResources().getDimension(R.dimen.common_title_bar_height);
    }

    public static boolean hasCamera(Context context) {
        if (!context.getPackageManager().hasSystemFeature("android.hardware.camera")) {
            return false;
        } else {
            Camera camera = null;

            try {
                camera  = c_2.a();
            } catch (Exception e) {
                return false;
            }

            if (camera != null) {
                camera.release();
            }

            return true;
        }
    }

    public static Drawable createSkinProgressDrawable(int color) {
        int normalId = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setColor(normalId);
        drawable1.setCornerRadius(5.0F);
        ClipDrawable progressDrawable = new ClipDrawable(drawable1, 3, 1);
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setColor(color);
        drawable2.setCornerRadius(5.0F);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{drawable2, progressDrawable});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }

    public static Drawable createProgressDrawable(int progressColor, int bgColor, float corner) {
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setCornerRadius(corner);
        drawable1.setColor(progressColor);
        ClipDrawable progressDrawable = new ClipDrawable(drawable1, 3, 1);
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setCornerRadius(corner);
        drawable2.setColor(bgColor);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{drawable2, progressDrawable});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }

    public static Drawable[] createRoundProgressDrawables(int color, int bgColor, int width, int height, float cornerRadius) {
        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setCornerRadius(cornerRadius);
        progressDrawable.setColor(color);
        progressDrawable.setSize(width, height);
        ClipDrawable drawable = new ClipDrawable(progressDrawable, 3, 1);
        GradientDrawable bgToDraw = new GradientDrawable();
        bgToDraw.setCornerRadius(cornerRadius);
        bgToDraw.setColor(bgColor);
        bgToDraw.setSize(width, height);
        LayerDrawable result = new LayerDrawable(new Drawable[]{bgToDraw, drawable});
        result.setId(0, android.R.id.background);
        result.setId(1, android.R.id.progress);
        return new Drawable[]{result, progressDrawable, bgToDraw};
    }

    public static Drawable[] createSizedProgressDrawables(int color, int bgColor, int width, int height) {
        SizedGradientDrawable progressDrawable = new SizedGradientDrawable();
        progressDrawable.setColor(color);
        progressDrawable.setFixedSize(width, height);
        ClipDrawable drawable = new ClipDrawable(progressDrawable, 3, 1);
        SizedGradientDrawable bgToDraw = new SizedGradientDrawable();
        bgToDraw.setFixedSize(width, height);
        bgToDraw.setColor(bgColor);
        LayerDrawable result = new LayerDrawable(new Drawable[]{bgToDraw, drawable});
        result.setId(0, android.R.id.background);
        result.setId(1, android.R.id.progress);
        return new Drawable[]{result, progressDrawable, bgToDraw};
    }

    public static ColorStateList createColorStateList(int normalColor, int pressedColor) {
        int[] colors = new int[]{pressedColor, normalColor, pressedColor, normalColor};
        int[][] states = new int[][]{{android.R.attr.state_pressed, android.R.attr.state_enabled},
                {android.R.attr.state_enabled, android.R.attr.state_focused}, {android.R.attr.state_selected},
                new int[0]};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    public static GradientDrawable createRoundRect(int color, float corners) {
        GradientDrawable rect = new GradientDrawable();
        rect.setCornerRadius(corners);
        rect.setColor(color);
        return rect;
    }

    public static GradientDrawable createStrokedRoundRect(int color, float corners, int colorBorder, int widthInDp) {
        GradientDrawable rect = new GradientDrawable();
        rect.setCornerRadius(corners);
        rect.setStroke(widthInDp, colorBorder);
        rect.setColor(color);
        return rect;
    }

    public static GradientDrawable createGradientDrawable(int[] colors, float radius) {
        GradientDrawable rect = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        rect.setCornerRadius(radius);
        return rect;
    }

    public static GradientDrawable createRadiiGradientDrawable(GradientDrawable.Orientation orientation, int[] colors, float[] radiiArray) {
        GradientDrawable rect = new GradientDrawable(orientation, colors);
        rect.setCornerRadii(radiiArray);
        return rect;
    }

    public static ShapeDrawable createRoundRectShape(int color, float outerR) {
        float[] _outerR = new float[]{outerR, outerR, outerR, outerR, outerR, outerR, outerR, outerR};
        RoundRectShape rr = new RoundRectShape(_outerR, null, null);
        ShapeDrawable sd = new ShapeDrawable(rr);
        sd.getPaint().setColor(color);
        return sd;
    }

    public static ColorFilter createScaleColorFilter(float scale) {
        ColorMatrix scaleMatrix = new ColorMatrix();
        scaleMatrix.setScale(scale, scale, scale, 1.0F);
        return new ColorMatrixColorFilter(scaleMatrix);
    }

    public static boolean isWiredHeadsetOn2(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService("audio");
        return audioManager.isWiredHeadsetOn();
    }

    public static boolean isWiredHeadsetOn(Context context) {
        return isWiredHeadsetOn2(context);
    }

    /** Wired headset or a connected Bluetooth headset. */
    public static boolean isHeadsetOn(Context context) {
        return isWiredHeadsetOn2(context) || isBluetoothConnected();
    }

    public static boolean isBluetoothConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? false : BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(1) == 2;
    }

    public static int[] getScreenSize(Context paramContext) {
        DisplayMetrics displayMetrics = paramContext.getApplicationContext().getResources().getDisplayMetrics();
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    public static boolean isNavigationBarVisible() {
        Resources mContext = KGCommonApplication.getContext().getResources();
        boolean guidelineResourceId = false;
        byte bbhResourceId = 0;
        int identifier = mContext.getIdentifier("config_showNavigationBar", "bool", "android");
        if(identifier > bbhResourceId) {
            guidelineResourceId = mContext.getBoolean(identifier);
        }

        try {
            Class e = Class.forName("android.os.SystemProperties");
            Method m = e.getMethod("get", new Class[]{String.class});
            String navBarOverride = (String)m.invoke(e, new Object[]{""});
            if("1".equals(navBarOverride)) {
                guidelineResourceId = false;
            } else if("0".equals(navBarOverride)) {
                guidelineResourceId = true;
            }
        } catch (Exception ignored) {
            // keep the resource value when the override can't be read
        }

        return guidelineResourceId;
    }

    public static boolean isNavigationBarEnabled(Context context) {
        boolean hasNavBar = false;

        try {
            byte ignore = 0;

            int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            hasNavBar = id > ignore;
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");

            Method m = systemPropertiesClass.getMethod("get", new Class[]{String.class});
            String navBarOverride = (String)m.invoke(systemPropertiesClass, new Object[]{""});
            if("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNavBar;
    }

    public static String formatNumber(double number, int decimal, boolean rounding) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(decimal);
        df.setGroupingSize(0);
        if(!rounding) {
            df.setRoundingMode(RoundingMode.FLOOR);
        } else {
            df.setRoundingMode(RoundingMode.HALF_UP);
        }

        return df.format(number);
    }

    public static void showSoftInput(Context context, View view) {
        try {
            InputMethodManager e = (InputMethodManager)context.getSystemService("input_method");
            if(e != null && e.isActive(view)) {
                e.showSoftInput(view, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void hideSoftInput(Context context, View view) {
        try {
            InputMethodManager e = (InputMethodManager)context.getSystemService("input_method");
            if(e != null && e.isActive(view)) {
                e.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void hideSoftInputFromActivity(Activity activity) {
        try {
            InputMethodManager e = (InputMethodManager)activity.getSystemService("input_method");
            View focusView = activity.getCurrentFocus();
            if(e != null && e.isActive() && focusView != null) {
                e.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static String getAppPackage(Context context) {
        return AppInfoUtils.getPackageName(context);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static int dpToPx(Context paramContext, float paramFloat) {
        float density = paramContext.getResources().getDisplayMetrics().density;
        return (int)(0.5F + density * paramFloat);
    }

    public static int getScreenWidth(Context context) {
        if(context == null) {
            return 0;
        } else {
            int screenWidth = 0;
            Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();

            try {
                Class e = Display.class;
                Class[] parameterTypes = new Class[]{Point.class};
                Point screenSize = new Point();
                Method method = e.getMethod("getSize", parameterTypes);
                method.invoke(display, new Object[]{screenSize});
                screenWidth = screenSize.x;
            } catch (Exception ex) {
                screenWidth = display.getWidth();
            }

            return screenWidth;
        }
    }

    public static int getScreenHeight(Context context) {
        if(context == null) {
            return 0;
        } else {
            int height = 0;
            Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();

            try {
                Class e = Display.class;
                Class[] parameterTypes = new Class[]{Point.class};
                Point screenSize = new Point();
                Method method = e.getMethod("getSize", parameterTypes);
                method.invoke(display, new Object[]{screenSize});
                height = screenSize.y;
            } catch (Exception ex) {
                height = display.getHeight();
            }

            return height;
        }
    }

    public static int getRealScreenHeight(Context context) {
        Point screenSize = getRealScreenSize(context);
        return screenSize.y;
    }

    public static Point getRealScreenSize(Context context) {
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        try {
            Class e = Class.forName("android.view.Display");
            Method mGetRawW = e.getMethod("getRealMetrics", new Class[]{DisplayMetrics.class});
            mGetRawW.invoke(display, new Object[]{metrics});
            Point point = new Point(metrics.widthPixels, metrics.heightPixels);
            return point;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new Point();
        }
    }

    public static boolean isTablet(Context context) {
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow((double)((float)dm.widthPixels / dm.xdpi), 2.0D);
        double y = Math.pow((double)((float)dm.heightPixels / dm.ydpi), 2.0D);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 6.0D;
    }

    public static boolean isFringeDevice() {
        Boolean isFringeDevice = null;

        try {
            Class e = Class.forName("flyme.config.FlymeFeature");
            Field field = e.getDeclaredField("IS_FRINGE_DEVICE");
            isFringeDevice = (Boolean)field.get((Object)null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isFringeDevice == null?false:isFringeDevice.booleanValue();
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static boolean hasNotch(Context context) {
        boolean ret = false;

        try {
            ClassLoader e = context.getClassLoader();
            Class HwNotchSizeUtil = e.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen", new Class[0]);
            if(get != null) {
                ret = ((Boolean)get.invoke(HwNotchSizeUtil, new Object[0])).booleanValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static int[] getNotchSize(Context context) {
        int[] ret = new int[]{0, 0};

        try {
            try {
                ClassLoader e = context.getClassLoader();
                Class HwNotchSizeUtil = e.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize", new Class[0]);
                ret = (int[])((int[])get.invoke(HwNotchSizeUtil, new Object[0]));
            } catch (ClassNotFoundException ex) {
                Log.e("test", "getNotchSize ClassNotFoundException");
            } catch (NoSuchMethodException ex) {
                Log.e("test", "getNotchSize NoSuchMethodException");
            } catch (Exception ex) {
                Log.e("test", "getNotchSize Exception");
            }
        } catch (Throwable ignored) {
            // any other failure keeps the zero size
        }

        return ret;
    }

    public static int getActivityTopInset(Activity activity) {
        return activity == null?0:DeviceUtils.getActivityTopInset(activity);
    }

    public static String getMediaStoreDirectory(Context context) {
        String directory;
        if(context == null) {
            directory = null;
        } else {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("title", "title");
            values.put("description", "description");
            values.put("mime_type", "image/jpeg");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Cursor cursor = null;

            try {
                cursor = MediaStore.Images.Media.query(resolver, uri, new String[]{"_data"});
            } catch (Exception ignored) {
                // no cursor, no path
            }

            String path = null;
            if(cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));

                try {
                    cursor.close();
                } catch (Exception ignored) {
                    // closing failures are irrelevant here
                }
            }

            if(uri == null) {
                directory = null;
            } else {
                resolver.delete(uri, (String)null, (String[])null);
                if(path == null) {
                    directory = null;
                } else {
                    File file = new StoragePathFile(path);
                    if(file.isFile()) {
                        file = file.getParentFile();
                    }

                    if(!file.exists()) {
                        file.mkdirs();
                    }

                    directory = file.getAbsolutePath();
                }
            }
        }

        return directory;
    }

    /** 客户端描述（机型、系统版本、CPU 架构、应用版本号），服务端按它选适合本机的资源包。 */
    public static String getClientInfo(Context context) {
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        return getDeviceModel(context) + "|" + getSdkVersion() + "|" + abi + "|" + getVersionCode(context);
    }

    public static String getDeviceLabel(Context context){
        String result = getDeviceId(context);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return result;
        }
        return result+"$"+getEmptyDeviceId(context,false);
    }
    public static String getEmptyDeviceId(Context context, boolean flag) {
        return "";
    }
    public static String getBlankLabel(){
        return "";
    }

    public static String getDevice2Label(Context context) {
        String result = getDeviceId(context);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return result;
        }
        result += "$"+getDeviceModel(context);
        result = result.toLowerCase();
        LogUtils.debug("getDevice2Label","device2:"+result);
        return result;
    }

    public static int getConfigLimit() {
        int result = MainConfigManager.getInstance().getInt(ConfigKeys.CONFIG_LIMIT);
        return result;
    }

    public static int getSixDpInPx(Context context) {
        return dpToPx(context, 6.0F);
    }

    /**
     * 两次点击间隔不能少于2000ms
     */
    public static boolean isIntervalElapsed() {
        long currentTime = System.currentTimeMillis();
        boolean elapsed = (currentTime - lastClickTime) >= 2000;
        lastClickTime = currentTime;
        return elapsed;
    }
    public static String encodeBase64(String s) {
        String result = s;
        if (!StringUtils.isEmpty(s)) {
            try {
                result = Base64.encodeToString(s.getBytes("UTF-8"), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    public static Object getFieldValue(Object object, String str, Class cls) {
        Object obj = null;
        if (object == null) {
            return null;
        }
        if (cls == null) {
            cls = object.getClass();
        }
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        try {
            Field declaredField = cls.getDeclaredField(str);
            declaredField.setAccessible(true);
            // only read fields that are both final and synthetic
            if ((declaredField.getModifiers() & 4112) == 4112) {
                obj = declaredField.get(object);
            }
        } catch (Exception | Error e) {
            if (LogUtils.isDebug()) {
                e.printStackTrace();
            }
        }
        return obj;
    }
    public static <T> boolean isNotEmpty(List<T> list) {
        return list != null && list.size() > 0;
    }

    public static boolean isPrimarySwitchEnabled() {
        if (cachedPrimarySwitch == null)
            cachedPrimarySwitch = MainConfigManager.getInstance().getBoolean(AppConfigKey.PRIMARY_SWITCH, true);
        return cachedPrimarySwitch;
    }

    public static boolean isSecondarySwitchEnabled() {
        if (cachedSecondarySwitch == null)
            cachedSecondarySwitch = MainConfigManager.getInstance().getBoolean(AppConfigKey.SECONDARY_SWITCH, true);
        return cachedSecondarySwitch;
    }

    public static boolean isLowResolution() {
        int[] screenSize = DeviceUtils.getScreenResolution(KGCommonApplication.getContext());
        return Math.max(screenSize[0], screenSize[1]) < 2160;
    }

    public static boolean isHonorOrUnknownVendor() {
        String mobileModel = f_2.d();
        String mobileManufacturer = Build.MANUFACTURER;
        return mobileManufacturer != null && (mobileManufacturer.equalsIgnoreCase("") || mobileManufacturer.equalsIgnoreCase("HONOR")) || mobileModel != null && mobileModel.equalsIgnoreCase("");
    }

    public static void logPlaySlide(String subTag, String msg) {
        if (LogUtils.isDebug) {
            LogUtils.debug("播放页上下滑动 " + subTag, msg);
        }
    }

    public static String getFileProviderAuthority() {
        return AppInfoUtils.getPackageName(KGCommonApplication.getContext()) + ".fileprovider";
    }

    public static boolean isHonorBrand() {
        return isHonorOrUnknownVendor() && Build.BRAND != null && Build.BRAND.equalsIgnoreCase("HONOR");
    }

    public static void disableHardwareLayerForHonor(View view) {
        if (isHonorBrand()) {
            view.setLayerType(1, null);
        }
    }

    public static String getMotionActionName(int actionMask) {
        if (actionMask == 0) {
            return "ACTION_DOWN";
        } else if (actionMask == 1) {
            return "ACTION_UP";
        } else if (actionMask == 2) {
            return "ACTION_MOVE";
        } else {
            return actionMask == 3 ? "ACTION_CANCEL" : "unknown";
        }
    }

    /**
     * 运营商一键登录要求本机插着可用的SIM卡
     */
    public static boolean isQuickLoginSupported(Context context) {
        TelephonyManager manager = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The short video encoder's settings: 720x1280 (portrait), 4 Mbit/s, 30 frames a second. */
    public static com.zaltatro.shortvideo.media.process.codec.VideoEncoderConfig getEncodeConfig(Context context) {
        com.zaltatro.shortvideo.media.process.codec.VideoEncoderConfig config =
                new com.zaltatro.shortvideo.media.process.codec.VideoEncoderConfig();
        config.setEncodeSize(720, 1280);
        config.setBitRate(4000000);
        config.setFrameRate(30);
        return config;
    }
}
