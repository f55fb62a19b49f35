/*
 * Derives device identifiers for reporting. An android id is read from the share_data preferences
 * or, when missing, generated from Settings.Secure with a random fallback, then hashed with MD5
 * and stored. A device id string comes from resolveImei, which tries several sources in order and
 * can cache the result in memory; getImei enables that cache only when READ_PHONE_STATE is
 * granted. getUmsMid turns the device id into a decimal string and keeps it in the ums
 * preferences, so later calls return the stored value.
 */
package com.zaltatro.svapm.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import android.provider.Settings;

import com.zaltatro.common.datacollect.device.DeviceIdProvider;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.svapm.base.app.ApmContext;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class DeviceUtils {
    /**
     * In-memory result of resolveImei, filled only by calls with caching true and kept for the
     * life of the process.
     */
    private static String cachedImei;

    private static String readCachedAndroidId(Context context) {
        String aId = (String) SharedPrefsUtil.get(context, "android_id", "");
        // An empty string or the literal text null counts as missing, just as null does.
        if (aId == null || aId.equals("") || aId.equals("null")) {
            aId = generateAndroidId(context);
        }
        return aId;
    }

    private static String generateAndroidId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(), "android_id");
        // 如果为空或拿到的是默认值，采用自己产生的随机值
        if (android_id == null || android_id.equals("9774d56d682e549c") || android_id.length() < 15) {
            SecureRandom sr = new SecureRandom();
            // A random 64-bit value printed in base 16, at most 16 hex digits.
            android_id = new BigInteger(64, sr).toString(16);
        }
        // Hashing and then storing the value means later reads return the same 32-character string
        // instead of generating a new one.
        android_id = md5(android_id);
        SharedPrefsUtil.put(context, "android_id", android_id);
        return android_id;
    }

    /**
     * MD5 加密
     *
     * @param str
     * @return
     */
    private static String md5(String str) {
        // Null or empty input is returned unchanged without hashing; getBytes uses the platform
        // default charset.
        if (str == null || "".equals(str))
            return str;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            // Sign 1 keeps the digest positive. toString(16) drops leading zeros, which the loop
            // restores so a successful hash is always 32 characters.
            BigInteger bi = new BigInteger(1, md.digest());
            str = bi.toString(16);
            while (str.length() < 32) {
                str = "0" + str;
            }
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable, the input string is returned as is.
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reads the output of StringUtils.hexEncode as base-16 digits and sums digit * 16^(len-1-i),
     * so "1f" gives 1*16 + 15 = 31. An empty string gives "0", and an exception stops the loop and
     * returns the partial sum.
     */
    private static String hexToDecimal(String hexDumpSrc) {
        BigInteger back = new BigInteger("0");
        try {
            BigInteger imp = new BigInteger("16");
            String hexDump = StringUtils.hexEncode(hexDumpSrc);
            for (int i = 0, len = hexDump.length(); i < len; i++) {
                char c = hexDump.charAt(i);
                BigInteger t = new BigInteger("" + c, 16);
                back = back.add(t.multiply(imp.pow(len - 1 - i)));
            }
        } catch (Exception e) {
        }
        return back.toString();
    }

    /**
     * 获取IMEI串，是否缓存取决于权限检查结果
     */
    public static String getImei() {
        return resolveImei(KGPermission.hasPermissions(
                ApmContext.getContext(), android.Manifest.permission.READ_PHONE_STATE));
    }

    public static String getDeviceImei(Context context) {
        return getImei();
    }

    /**
     * 获取设备标识
     *
     * @param caching
     * @return
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String resolveImei(boolean caching) {
        // With caching on, a stored value short-circuits every lookup below.
        if (caching) {
            if (cachedImei != null) {
                return cachedImei;
            }
        }

        String imei = DeviceIdProvider.getDeviceId(ApmContext.getContext());

        // isAndroidP is true for SDK_INT 28 and below. It decides whether the telephony value is
        // saved, whether the Wi-Fi fallback runs, and whether the stored value replaces the result
        // further down.
        boolean isAndroidP = Build.VERSION.SDK_INT <= 28;
        Context context = ApmContext.getContext();
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = com.lannefen.qmethod.pandoraex.c.f_2.a(tm);

                    // The telephony result is saved under auto_save_imei only on these API levels.
                    if (isAndroidP) {
                        SharedPrefsUtil.put(context, "auto_save_imei", imei);
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                // ignore
            }
        }

        // Second fallback, also limited to API level 28 and below, takes its string from the Wi-Fi
        // info.
        if (TextUtils.isEmpty(imei) && isAndroidP) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    WifiInfo wifiInfo = com.lannefen.qmethod.pandoraex.c.i.a(wifi);
                    if (wifiInfo != null) {
                        // 拿不到也没关系
                        String wifiMac = com.lannefen.qmethod.pandoraex.c.k.a(wifiInfo);
                        imei = wifiMac;
                    }
                }
            } catch (Exception e) {

            }
        }

        // Above API level 28, the value found so far is replaced by whatever is stored under
        // auto_save_imei, or by an empty string if nothing is stored.
        if (!isAndroidP) {
            imei = (String) SharedPrefsUtil.get(context, "auto_save_imei", "");
        }

        // Last fallback, so the result is non-empty whenever ApmContext supplies a non-empty
        // default.
        if (TextUtils.isEmpty(imei)) {
            imei = ApmContext.getDefaultDeviceId();
        }

        // The final value, including a default, is what gets cached.
        if (caching) {
            cachedImei = imei;
        }

        return imei;
    }
    public static String getUmsMid(Context context) {
        SharedPreferences prefs = getUmsPrefs(context);
        // Computed once: after the first call stores ums_mid, later calls return it without
        // reading the device id.
        String mid = prefs.getString("ums_mid", null);
        if (TextUtils.isEmpty(mid)) {
            mid = hexToDecimal(getDeviceImei(context));
            // commit writes synchronously, so the value is persisted before it is returned.
            prefs.edit().putString("ums_mid", mid).commit();
        }
        return mid;
    }

    /**
     * 获取android_id
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        return readCachedAndroidId(context);
    }

    private static SharedPreferences getUmsPrefs(Context context) {
        return context.getSharedPreferences("ums", Context.MODE_PRIVATE);
    }
}
