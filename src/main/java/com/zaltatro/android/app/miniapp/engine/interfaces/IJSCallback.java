package com.zaltatro.android.app.miniapp.engine.interfaces;

import org.json.JSONObject;

/**
 * 小程序接口调用的结果回调：成功（可带数据）或失败（可带说明和错误码）。
 */
public interface IJSCallback {
    void onSuccess(JSONObject data);

    void onFail();

    void onFail(int code);

    void onFail(String msg, int code);
}
