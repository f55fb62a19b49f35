package com.zaltatro.common.network;

import android.content.Context;

import com.zaltatro.android.ads.AppIdHelper;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数的排序串与签名
 */
public class NetworkParamsFactory {

    /** 按参数名排序拼成 a=1&b=2 */
    public static String getSortedQueryString(Map<String, ?> params) {
        return UrlFactory.buildQueryString(params);
    }

    /** 签名: 文本 UTF-8 编码后的 MD5, 小写十六进制 */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final NetworkParamsFactory INSTANCE = new NetworkParamsFactory();

    public static NetworkParamsFactory getInstance() {
        return INSTANCE;
    }

    /** 每个请求都带的公共参数: appid、clientver、mid、uuid、dfid、clienttime(秒) */
    public Params createDefault() {
        Context context = KGCommonApplication.getContext();
        Params params = new Params();
        params.put("appid", AppIdHelper.getAppId());
        params.put("clientver", String.valueOf(DeviceUtils.getVersionCode(context)));
        params.put("mid", StringUtils.toMid(DeviceUtils.getDeviceId(context)));
        params.put("uuid", AppPreferences.getInstance().getUuid());
        params.put("dfid", AppPreferences.getInstance().getDfid());
        params.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /** 一组空的请求参数, 公共参数按需用 with... 加入 */
    public static Params create() {
        return new Params();
    }

    /** 按加入顺序保存的请求参数 */
    public static class Params {
        private final Map<String, String> values = new LinkedHashMap<>();

        public Params put(String key, String value) {
            values.put(key, value == null ? "" : value);
            return this;
        }

        public Map<String, String> toMap() {
            return new LinkedHashMap<>(values);
        }

        /** 应用 id, 放在 keys 的每个名字下 */
        public Params withAppId(String[] keys) {
            return putAll(keys, AppIdHelper.getAppId());
        }

        public Params withClientVer(String[] keys) {
            return putAll(keys, String.valueOf(DeviceUtils.getVersionCode(KGCommonApplication.getContext())));
        }

        public Params withMid(String key) {
            return put(key, StringUtils.toMid(DeviceUtils.getDeviceId(KGCommonApplication.getContext())));
        }

        /** sdkType 对应的 uuid */
        public Params withUuid(int sdkType, String[] keys) {
            return putAll(keys, AppPreferences.getInstance().getUuid(sdkType));
        }

        public Params withDfid(String key) {
            return put(key, AppPreferences.getInstance().getDfid());
        }

        /** 签名放在 signature: 已有参数的排序串接上请求体, 再取 MD5 */
        public Params signWith(String body) {
            return put("signature", sign(getSortedQueryString(values) + (body == null ? "" : body)));
        }

        private Params putAll(String[] keys, String value) {
            for (String key : keys) {
                put(key, value);
            }
            return this;
        }
    }
}
