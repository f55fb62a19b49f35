package com.zaltatro.common.utils;

import com.zaltatro.common.app.KGCommonApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 把网络请求的通用参数（RequestParamsUtils）放进JSON请求体
 */
public class RequestParamUtils {

    public static void addCommonParams(JSONObject params) throws JSONException {
        for (Map.Entry<String, Object> entry : RequestParamsUtils.buildRequestParams(KGCommonApplication.getContext()).entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
    }
}
