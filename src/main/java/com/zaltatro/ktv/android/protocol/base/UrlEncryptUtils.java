/*
 * Decides per URL whether device identifiers must be encrypted under one of three numbered
 * schemes, and supplies the matching identifier. For each scheme, a plain list and an encrypt list
 * of path fragments are read from MainConfigManager on first use and cached. shouldEncrypt checks
 * the plain list, then the scheme's encrypt-all switch, then the encrypt list. The public wrappers
 * fix the scheme number, and encryptParameterValues masks the uuid and deviceId entries of a map
 * in place under scheme 2.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.text.TextUtils;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.fanxing.core.encrypt.interceptor.AndroidIdEncryptInterceptor;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UrlEncryptUtils {

    private static final String TAG = "LiveEncryptUtils";

    /**
     * Both caches are keyed by scheme number 1 to 3 and never cleared, so config changes after the
     * first load are not seen while the process runs.
     */
    private static final ConcurrentHashMap<Integer, List<String>> plainPathCache = new ConcurrentHashMap<>();

    private static final ConcurrentHashMap<Integer, List<String>> encryptPathCache = new ConcurrentHashMap<>();

    private static final String[] encryptParamKeys = {"uuid", "deviceId"};

    private static final String[] deviceIdKeys = {"device_id", "android_id", "anid"};

    /**
     * Scheme numbers outside 1 to 3 load nothing, so shouldEncrypt then finds no lists and no
     * switch and returns false. The check is repeated under the class lock so each list is read
     * from config at most once even when threads race.
     */
    private static void ensurePathsLoaded(int encryptType) {
        //确保路径名单数据已被加载
        if (encryptType < 1 || encryptType > 3) return;
        if (!encryptPathCache.containsKey(encryptType)) {
            synchronized (UrlEncryptUtils.class) {
                if (!encryptPathCache.containsKey(encryptType)) {
                    // Scheme 1 reads only its base key, while schemes 2 and 3 also read numbered
                    // extension keys through loadPathConfig.
                    if (encryptType == 1) {
                        encryptPathCache.putIfAbsent(encryptType, parsePathList(MainConfigManager.getInstance().getString(AppConfigKey.encryptPathListV1)));
                    } else if (encryptType == 2) {
                        encryptPathCache.putIfAbsent(encryptType, loadPathConfig(AppConfigKey.encryptPathListV2));
                    } else if (encryptType == 3) {
                        encryptPathCache.putIfAbsent(encryptType, loadPathConfig(AppConfigKey.encryptPathListV3));
                    }
                }
            }
        }

        if (!plainPathCache.containsKey(encryptType)) {
            synchronized (UrlEncryptUtils.class) {
                if (!plainPathCache.containsKey(encryptType)) {
                    if (encryptType == 1) {
                        plainPathCache.putIfAbsent(encryptType, parsePathList(MainConfigManager.getInstance().getString(AppConfigKey.plainPathListV1)));
                    } else if (encryptType == 2) {
                        plainPathCache.putIfAbsent(encryptType, loadPathConfig(AppConfigKey.plainPathListV2));
                    } else if (encryptType == 3) {
                        plainPathCache.putIfAbsent(encryptType, loadPathConfig(AppConfigKey.plainPathListV3));
                    }
                }
            }
        }
    }

    private static List<String> parsePathList(String pathConfig) {
        if (com.zaltatro.common.utils.LogUtils.isDebug()) {
            com.zaltatro.common.utils.LogUtils.debug(TAG, "initPathList pathConfig = " + pathConfig);
        }

        List<String> pathList = new ArrayList<>();
        // A null or empty config gives an empty list, and split does not trim, so spaces around
        // commas stay part of each path. Example: "a/b, c" yields "a/b" and " c".
        if (!TextUtils.isEmpty(pathConfig)) {
            String[] pathArray = pathConfig.split(",");
            if (pathArray.length > 0) {
                pathList = new ArrayList<>(pathArray.length);
                Collections.addAll(pathList, pathArray);
            }
        }
        return pathList;
    }

    private static List<String> loadPathConfig(ConfigKey configKey) {
        if (com.zaltatro.common.utils.LogUtils.isDebug()) {
            com.zaltatro.common.utils.LogUtils.debug(TAG, "initPathList configKey = " + configKey.key);
        }
        List<String> pathList = parsePathList(MainConfigManager.getInstance().getString(configKey));

        //再依次读取带 1~9 后缀的扩展配置
        String postKey = configKey.key;
        // Keys with suffixes 1 to 9 are appended in order, so one list can be spread over up to
        // ten config entries: the base key plus key1 through key9.
        for (int i = 1; i < 10; i++) {
            List<String> tempPathList = parsePathList(MainConfigManager.getInstance().getString(new ConfigKey(postKey + i)));
            if (CollectionUtils.isNotEmpty(tempPathList)) {
                pathList.addAll(tempPathList);
            }
        }
        return pathList;
    }

    private static boolean shouldEncrypt(String destUrl, int encryptType, boolean filter) {
        if (TextUtils.isEmpty(destUrl)) {
            return false;
        }
        ensurePathsLoaded(encryptType);
        List<String> plainPathList = plainPathCache.get(encryptType);
        // The plain list wins over every switch, so a URL containing any plain path is never
        // encrypted.
        if (matchesAnyPath(plainPathList, destUrl)) {
            return false;
        }

        //全量加密
        if (encryptType == 1){
            // Under scheme 1, debug builds encrypt every URL the plain list does not match.
            if (com.zaltatro.common.utils.LogUtils.isDebug()) {
                return true;
            }
            // Each encrypt-all switch defaults to true when the config has no value.
            if (MainConfigManager.getInstance().getBoolean(AppConfigKey.encryptAllSwitchV1, true)) {
                return true;
            }
        }else if (encryptType == 2){
            // For scheme 2 the switch counts only when filter is true; with filter false only the
            // encrypt list decides.
            if (filter && MainConfigManager.getInstance().getBoolean(AppConfigKey.encryptAllSwitchV2, true)){
                return true;
            }
        }else if (encryptType == 3) {
            if (MainConfigManager.getInstance().getBoolean(AppConfigKey.encryptAllSwitchV3, true)) {
                return true;
            }
        }

        //按名单判断
        List<String> encryptPathList = encryptPathCache.get(encryptType);

        if (matchesAnyPath(encryptPathList, destUrl)) {
            return true;
        }
        return false;
    }

    private static boolean matchesAnyPath(List<String> pathList, String url) {
        if (TextUtils.isEmpty(url) || pathList == null || pathList.isEmpty()) {
            return false;
        }
        for (String path : pathList) {
            // Matching is a substring test anywhere in the URL, including host and query. Example:
            // the path "/user" matches ".../api/user/info?x=1".
            if (url.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the encrypted device id when the URL needs encryption under this scheme, otherwise
     * the uuid from AppPreferences.
     */
    private static String getDeviceIdentifier(String destUrl, int encryptType) {
        if (shouldEncrypt(destUrl, encryptType, true)) {
            return DeviceUtils.getEncryptedDeviceId();
        }
        return AppPreferences.getInstance().getUuid();
    }

    /**
     * 是否加密（第一套）
     */
    public static boolean isEncryptPrimary(String destUrl) {
        return shouldEncrypt(destUrl, 1, true);
    }

    /**
     * 是否加密（第二套）
     */
    public static boolean isEncryptSecondary(String destUrl, boolean filter) {
        return shouldEncrypt(destUrl, 2, filter);
    }

    /**
     * 是否第二套按名单
     */
    public static boolean needsEncryption(String destUrl) {
        // Same as isEncryptSecondary with filter true, so the scheme 2 encrypt-all switch applies.
        return isEncryptSecondary(destUrl, true);
    }

    /**
     * 是否加密（第三套）
     */
    public static boolean isEncryptTertiary(String destUrl) {
        return shouldEncrypt(destUrl, 3, true);
    }

    /**
     * 获取设备ID（第二套）
     */
    public static String getSecondaryDeviceId(String destUrl) {
        return getDeviceIdentifier(destUrl, 2);
    }

    /**
     * 获取设备ID（第三套）
     */
    public static String getTertiaryDeviceId(String destUrl) {
        return getDeviceIdentifier(destUrl, 3);
    }

    public static void encryptParameterValues(Map<String, Object> head, String destUrl) {
        // Only scheme 2 decides here: the uuid and deviceId values are replaced in place with
        // their masked form, and a null map is left alone.
        if (head != null && needsEncryption(destUrl)) {
                for (String key : encryptParamKeys) {
                    if (head.containsKey(key)) {
                        head.put(key, AndroidIdEncryptInterceptor.maskDeviceId(head.get(key)));
                    }
                }
        }
        // The debug log shows the values after any masking.
        if (com.zaltatro.common.utils.LogUtils.isDebug()) {
            if (head != null) {
                StringBuilder logContent = new StringBuilder();
                logContent.append("encryptParameterValue url = ").append(destUrl);
                for (String key : encryptParamKeys) {
                    if (head.containsKey(key)) {
                        logContent.append(", ").append(key).append(" = ").append(head.get(key));
                    }
                }
                com.zaltatro.common.utils.LogUtils.debug(TAG, logContent.toString());
            }
        }
    }
}
