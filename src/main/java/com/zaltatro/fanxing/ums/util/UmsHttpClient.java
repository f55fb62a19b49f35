package com.zaltatro.fanxing.ums.util;

import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * UMS 统计上报：参数以表单 POST 到统计地址，经项目的网络层（KtvHttpClient）发出，结果回调给调用方。
 */
public class UmsHttpClient {

    public interface Callback {
        void onResponse(int code, String message);

        void onFailure(int code, String message, Throwable e);
    }

    /** 已发出的一次上报：地址与参数 */
    public static class Request {
        private final String url;
        private final Map<String, String> params;

        Request(String url, Map<String, String> params) {
            this.url = url;
            this.params = params;
        }
    }

    public static Request send(String url, Map<String, String> params) {
        return send(url, params, null);
    }

    public static Request send(String url, Map<String, String> params, final Callback callback) {
        Map<String, Object> form = new LinkedHashMap<String, Object>();
        if (params != null) {
            form.putAll(params);
        }
        new KtvHttpClient().send(null, url, form, new KtvHttpClient.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (callback != null) {
                    callback.onResponse(statusCode, response);
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (callback != null) {
                    callback.onFailure(statusCode, error, null);
                }
            }
        });
        return new Request(url, params);
    }
}
