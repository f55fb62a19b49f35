package com.zaltatro.common.useraccount.entity;

import org.json.JSONObject;

/**
 * 帐号安全类请求（绑定状态查询、发送验证码）的应答：status 1 成功，0 失败（errorCode、errorMessage），
 * 发送验证码成功时带 token。
 */
public class RootFragmentMarker {
    private int status;
    private int errorCode;
    private String errorMessage;
    private String token;

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getToken() {
        return token;
    }

    /** 读入 {"status":..,"error_code":..,"error":..,"data":{"token":..}} */
    public static RootFragmentMarker fromJson(JSONObject root) {
        RootFragmentMarker marker = new RootFragmentMarker();
        marker.status = root.optInt("status");
        marker.errorCode = root.optInt("error_code");
        marker.errorMessage = root.optString("error");
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            marker.token = data.optString("token");
        }
        return marker;
    }
}
