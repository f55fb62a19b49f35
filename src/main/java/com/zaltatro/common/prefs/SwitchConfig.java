/*
 * Answers on/off switches by 1-based position in strings of '0' and '1' characters read from
 * MainConfigManager, from three sources: a per-instance string under the constructor's ConfigKey,
 * a per-instance string under FALLBACK_SWITCH_PARAM, and a static string under SHARED_SWITCH_PARAM
 * shared by every caller. Each lookup tries its position cache first, then the remembered string,
 * then the config manager, then a built-in default, and caches a position only when it lies inside
 * the string. Nothing here clears the caches, so a position keeps its first answer for the life of
 * the instance, or of the process for the shared switch, even if config changes later.
 */
package com.zaltatro.common.prefs;

import android.text.TextUtils;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SwitchConfig {

    /**
     * 共享开关缓存
     */
    private static Map<Integer, Boolean> sharedFlagCache = new ConcurrentHashMap<>();
    /**
     * Shared string remembered after the first read; static like sharedFlagCache, so all instances
     * see the same value.
     */
    private static String sharedDefaultBits = null;

    /**
     * 直接获取内存配置的开关缓存
     */
    private Map<Integer, Boolean> primaryFlagCache = new ConcurrentHashMap<>();

    /**
     * 主配置下发的开关缓存
     */
    private Map<Integer, Boolean> fallbackFlagCache = new ConcurrentHashMap<>();

    /**
     * 内存配置开关字符串
     */
    private String primaryBits = null;

    /**
     * 主配置下发的开关字符串
     */
    private String fallbackBits = null;

    /**
     * Key read for the primary string; also compared by identity with two AppConfigKey constants
     * to pick a built-in default.
     */
    private ConfigKey configKey;

    public SwitchConfig(ConfigKey configKey) {
        this.configKey = configKey;
    }


    /**
     * 对应业务独占的内存开关
     *
     * @param pos 开关位置，从 1 开始
     */
    public boolean isPrimaryEnabled(int pos) {
        // A cache hit returns at once; positions are cached only once found inside the string, so
        // out-of-range positions go through the full lookup on every call.
        Boolean isEnabled = primaryFlagCache.get(pos);
        if (isEnabled != null) {
            return isEnabled;
        }
        String bits = primaryBits;
        // An empty or null remembered string triggers a fresh read, and the result is stored even
        // when empty, so the config is read again on later uncached calls until it yields text.
        if (TextUtils.isEmpty(bits)) {
            MainConfigManager manager = MainConfigManager.getInstance();
            bits = manager.getString(configKey);
            primaryBits =  bits;
        }

        // Built-in defaults exist for only the two listed keys and are used for this call alone,
        // never stored in primaryBits; any other key with no config leaves bits empty and the
        // method returns false.
        if (TextUtils.isEmpty(bits)) {
            if (configKey == AppConfigKey.LISTEN_SWITCH_PARAM_COMMON_QUERY) {
                LogUtils.debug("log.default.formatted.uuid", "listen_switchparam_common_query_uuid");
                bits = "11111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111000100001111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111";
            }
            else if (configKey == AppConfigKey.LISTEN_SWITCH_PARAM_COMMON) {
                LogUtils.debug("log.default.formatted.uuid", "listen_switchparam_common_uuid");
                bits = "11111101111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111110011111111111111111111111111111111111111111111111111111111111111111111111111111111111100111001110111000111111111";
            } else {
                LogUtils.debug("log.test.formatted.uuid", "no mem conf found");
            }
        }

        if (!TextUtils.isEmpty(bits)) {
            // Positions are 1-based: with bits "101", pos 2 gives idx 1, character '0', so false;
            // pos 0 or pos 4 fall outside and leave enabled null.
            int idx = pos - 1;
            Boolean enabled = null;
            if (idx >= 0 && idx < bits.length()) {
                enabled = bits.charAt(idx) == '1';
            }
            if (LogUtils.isDebug) {
                LogUtils.debug("log.test.uuid.ph", "key:" + configKey.name + "pos:" + (idx + 1) + " -> " + enabled);
            }

            // Only in-range answers are cached; a null result falls through to false without being
            // remembered.
            if (enabled != null) {
                primaryFlagCache.put(pos, enabled);
                return enabled;
            }
        }
        return false;
    }


    /**
     * 获取主配置内的开关
     *
     * @param pos 开关位置，从 1 开始
     */
    public boolean isFallbackEnabled(int pos) {
        // Same lookup as isPrimaryEnabled but always against FALLBACK_SWITCH_PARAM, whatever
        // configKey is; each instance still keeps its own string and cache.
        Boolean isEnabled = fallbackFlagCache.get(pos);
        if (isEnabled != null) {
            return isEnabled;
        }
        String bits = fallbackBits;
        if (TextUtils.isEmpty(bits)) {
            MainConfigManager manager = MainConfigManager.getInstance();
            bits = manager.getString(AppConfigKey.FALLBACK_SWITCH_PARAM);
            fallbackBits = bits;
        }

        // The default applies to this call only; fallbackBits stays empty, so the next uncached
        // position reads the config again.
        if (TextUtils.isEmpty(bits)) {
            bits = "0011111111111111111";
        }

        if (!TextUtils.isEmpty(bits)) {
            int idx = pos - 1;
            Boolean enabled = null;
            if (idx >= 0 && idx < bits.length()) {
                enabled = bits.charAt(idx) == '1';
            }
            if (LogUtils.isDebug) {
                LogUtils.debug("log.test.uuid.ph", "pos:" + (idx + 1) + " -> " + enabled);
            }
            if (enabled != null) {
                fallbackFlagCache.put(pos, enabled);
                return enabled;
            }
        }
        return false;
    }


    /**
     * 共享开关
     *
     * @param pos 位数名
     */
    public static boolean isSharedEnabled(int pos) {
        // Static counterpart: cache and string are process-wide, so the first answer for a
        // position serves every caller.
        Boolean isEnabled = sharedFlagCache.get(pos);
        if (isEnabled != null) {
            return isEnabled;
        }
        String bits = sharedDefaultBits;
        if (TextUtils.isEmpty(bits)) {
            MainConfigManager manager = MainConfigManager.getInstance();
            bits = manager.getString(AppConfigKey.SHARED_SWITCH_PARAM);
            sharedDefaultBits = bits;
        }

        // While config is empty, positions beyond the default's length return false and are not
        // cached.
        if (TextUtils.isEmpty(bits)) {
            bits = "0000010";
        }

        if (!TextUtils.isEmpty(bits)) {
            int idx = pos - 1;
            Boolean enabled = null;
            if (idx >= 0 && idx < bits.length()) {
                enabled = bits.charAt(idx) == '1';
            }

            if (LogUtils.isDebug) {
                LogUtils.debug("log.test.uuid.ph", "pos:" + (idx + 1) + " -> " + enabled);
            }
            if (enabled != null) {
                sharedFlagCache.put(pos, enabled);
                return enabled;
            }
        }
        return false;
    }
}
