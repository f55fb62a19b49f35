package com.zaltatro.android.app.miniapp.api;

import android.content.Context;

import com.zaltatro.android.app.miniapp.engine.interfaces.IJSCallback;

import org.json.JSONObject;

/**
 * 小程序可调用的一组接口：apis() 给出接口名，invoke 按接口名处理一次调用，结果交给回调。
 */
public abstract class BaseApi {
    protected Context mContext;

    public BaseApi(Context mContext) {
        this.mContext = mContext;
    }

    public abstract String[] apis();

    public abstract void invoke(String action, JSONObject data, IJSCallback callback);

    /**
     * 同步调用；这组接口没有同步形式时为 null
     */
    public Object invokeSync(String action, String data) {
        return null;
    }

    protected void callbackSuccessJsonObj(JSONObject result, IJSCallback callback) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
