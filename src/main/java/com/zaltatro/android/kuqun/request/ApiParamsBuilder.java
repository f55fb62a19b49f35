/*
 * Builds the signed parameter map for a request. buildSignedParams passes the request parameters
 * through UrlEncryptUtils, writes them as a form body with keys in sorted order and captures that
 * body as a string. addCommonParams then puts device, app and time values into a separate map,
 * signs its sorted query string joined with the body, adds the signature and URL-encodes every
 * value. buildParams and toHashtable start that map empty, so the returned map holds only the
 * common values and the signature, not the request values.
 */
package com.zaltatro.android.kuqun.request;

import android.content.Context;
import android.text.TextUtils;

import okio.BufferedSink;

import com.zaltatro.android.app.uiloader.util.StreamUtils;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.request.RequestBase;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.protocol.base.UrlEncryptUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class ApiParamsBuilder {
    public static Map<String, Object> buildParams(Map<String, Object> params, RequestBase requestInfo) {
        Map<String, Object> commonParams = new HashMap<>();
        return buildSignedParams(commonParams, params, requestInfo);
    }

    /**
     * Serializes {@code params} as a form body sorted by key and adds the common parameters,
     * signed together with that body, to {@code headers}.
     */
    public static Map<String, Object> buildSignedParams(Map<String, Object> headers, Map<String, Object> params, RequestBase requestInfo) {
        String bodyStr = "";
        RequestBody formBody = buildFormBody(params, requestInfo != null ? requestInfo.getUrl() : "");
        if(formBody != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            BufferedSink bufferedSink = okio.Okio.buffer(okio.Okio.sink(bos));
            try {
                formBody.writeTo(bufferedSink);
                bufferedSink.flush();
                // If writing fails, bodyStr stays empty and the signature covers only the common
                // values.
                bodyStr = bos.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamUtils.close(bufferedSink);
                StreamUtils.close(bos);
            }
        }
        return addCommonParams(headers, bodyStr, requestInfo);
    }

    public static Hashtable<String, Object> toHashtable(Map<String, Object> params, RequestBase requestInfo) {
        // Every value is a non-null string after encodeValues, so the copy into Hashtable, which
        // rejects null values, does not fail on them.
        return new Hashtable<>(ApiParamsBuilder.buildParams(params, requestInfo));
    }

    private static RequestBody buildFormBody(Map<String, Object> params, String requestUrl) {
        UrlEncryptUtils.encryptParameterValues(params, requestUrl);
        ArrayList<String> keys = new ArrayList<>(params.keySet());
        // Sorting makes the body order independent of the map's iteration order, so the same keys
        // and values give the same body text to sign.
        Collections.sort(keys);
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : keys) {
            // The string concatenation turns a null value into the text null.
            builder.add(key, "" + params.get(key));
        }
        return builder.build();
    }

    private static String urlEncode(String param) {
        if (TextUtils.isEmpty(param))
            return "";
        String paramEnc = "";
        try {
            // URLEncoder writes a space as +, so "a b" becomes a+b and then a%20b; a literal + was
            // already encoded as %2B and is untouched.
            paramEnc = URLEncoder.encode(param, "utf-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return paramEnc;
    }

    private static void encodeValues(Map<String, Object> params) {
        Set<Map.Entry<String, Object>> entries = params.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            Object value = entry.getValue();
            // Null values become empty strings, and urlEncode returns an empty string for empty
            // input, so no value stays null.
            String valueString = value == null ? "" : value.toString();
            entry.setValue(urlEncode(valueString));
        }
    }

    public static Map<String, Object> addCommonParams(Map<String, Object> params, String bodystr, RequestBase requestInfo) {
        if (bodystr == null) {
            bodystr = "";
        }
        String url = requestInfo != null ? requestInfo.getUrl() : "";
        if (LogUtils.isDebug()) {
            LogUtils.debug("kuqunlog", "configCommonUrlPara --- bodyStr:" + bodystr);
        }

        Context context = KGCommonApplication.getContext();
        params.put("dfid", AppPreferences.getInstance().getDfid());
        params.put("appid", Long.toString(DeviceUtils.getAppId()));
        params.put("mid", DeviceUtils.getDeviceId(context));
        params.put("uuid", UrlEncryptUtils.getSecondaryDeviceId(url));
        params.put("clientver", String.valueOf(DeviceUtils.getVersionCode(context)));
        // Milliseconds divided by 1000 give whole seconds, so 12345678 becomes 12345.
        params.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000));
        UrlEncryptUtils.encryptParameterValues(params, url);
        String paramsStr = NetworkParamsFactory.getSortedQueryString(params);
        // Signing happens before encodeValues, so the signature covers the values before URL
        // encoding while the returned map holds them encoded.
        String signature = NetworkParamsFactory.sign(paramsStr + bodystr);
        params.put("signature", signature);
        encodeValues(params);
        return params;
    }
}
