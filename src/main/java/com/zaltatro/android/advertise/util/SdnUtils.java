/*
 * Adds client, device, user and ad parameters to URLs on the SDN host. appendSdnParams checks the
 * host, appends a fixed set of query parameters through Uri.Builder and returns the built string.
 * On any rejection or exception it falls back to the untouched input. buildSortedQuery produces a
 * key-sorted concatenation of the final query, which is only logged.
 */
package com.zaltatro.android.advertise.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ParamEncoder;
import com.zaltatro.common.utils.StringCipher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SDN相关工具类
 */
public class SdnUtils {
    public static String SDN_HOST = "sdn.musicapp.example";

    /***
     * 广告加参
     * @param srcUrl 原始URL
     * @param adId 广告id
     * @param pos 位置
     * @return 返回广告加参后的URL
     */
    public static String appendSdnParams(String srcUrl, int adId, String pos) {
        // result starts as the input, so every early return and the catch path hand back srcUrl
        // unchanged.
        String result = srcUrl;
        if (TextUtils.isEmpty(srcUrl)) {
            return result;
        }

        try {
            Uri sourceUri = Uri.parse(srcUrl);
            String host = sourceUri.getHost();
            // A URL with no host, such as a relative path, comes back as is. The check that
            // follows accepts "img.sdn.musicapp.example" but rejects "xsdn.musicapp.example"
            // because of the leading dot.
            if (TextUtils.isEmpty(host))
            {
                LogUtils.warn("SdnUtils", "");
                return result;
            }
            // Only SDN_HOST itself or its subdomains pass.
            if (!host.equals(SDN_HOST) && !host.endsWith("." + SDN_HOST))
            {
                LogUtils.warn("SdnUtils", "host not contain sdn.musicapp.example");
                return result;
            }

            Context ctx = KGApplication.getContext();
            String appId = MainConfigManager.getInstance().getString(AppConfigKey.APP_ID);

            String mid = DeviceUtils.getDeviceId(ctx);
            // clienttime is in whole seconds, e.g. 1234567 ms gives 1234.
            long sysTime = System.currentTimeMillis() / 1000;

            // appendQueryParameter adds to any query already on srcUrl, so an existing key with
            // the same name ends up repeated rather than replaced.
            Uri.Builder builder = sourceUri.buildUpon();
            builder.appendQueryParameter("appid", appId);
            builder.appendQueryParameter("clientver", longToString(DeviceUtils.getVersionCode(ctx)));
            builder.appendQueryParameter("clienttime", sysTime + "");
            builder.appendQueryParameter("mid", mid);
            builder.appendQueryParameter("uuid", AppPreferences.getInstance().getString(278));
            builder.appendQueryParameter("dfid", AppPreferences.getInstance().getDfid());

            builder.appendQueryParameter("userid", longToString(UserEnvironment.getUserId()));
            builder.appendQueryParameter("plat", "0");
            builder.appendQueryParameter("imei_md5",StringCipher.encrypt(DeviceUtils.getImei(KGApplication.getContext()).toUpperCase()));
            builder.appendQueryParameter("position", pos);
            builder.appendQueryParameter("net_type", longToString(DeviceUtils.getNetworkTypeCode(ctx)));
            builder.appendQueryParameter("isp", longToString(DeviceUtils.getIsp()));
            builder.appendQueryParameter("brand", ParamEncoder.encode(DeviceUtils.getBrand()));
            builder.appendQueryParameter("sysmodel", ParamEncoder.encode(DeviceUtils.getDeviceModel()));
            builder.appendQueryParameter("channel",  DeviceUtils.getChannelId(ctx));
            builder.appendQueryParameter("vip_type", longToString(UserEnvironment.getVipType()));
            builder.appendQueryParameter("m_type", longToString(UserEnvironment.getMusicType()));
            builder.appendQueryParameter("aid", longToString(adId));

            Uri finalUri = builder.build();

            // The sorted string is used only for debug logging; the returned URL keeps insertion
            // order.
            String queryRawString = buildSortedQuery(finalUri);
            if (LogUtils.isDebug())
            {
                LogUtils.verbose("SdnUtils", "queryRawString:" + queryRawString);
            }

            result = builder.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.error(e);
        }

        return result;
    }

    private static String longToString(long v)
    {
        return String.valueOf(v);
    }

    // query parameters sorted by name, concatenated as key=value without separators
    private static String buildSortedQuery(Uri uri)
    {
        // Copying into a list lets the names be sorted; getQueryParameter returns only the first
        // value of a repeated name. E.g. "?b=2&a=1" gives "a=1b=2".
        List<String> QueryNames = new ArrayList<String>(uri.getQueryParameterNames());
        Collections.sort(QueryNames);

        StringBuilder sb = new StringBuilder();
        for (String key : QueryNames)
        {
            String value = uri.getQueryParameter(key);
            sb.append(key).append("=").append(value);
        }

        return sb.toString();
    }
}
