package com.zaltatro.common.useraccount.app.openlogin.verify;

import com.zaltatro.common.web.WebCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把网页发起的帐号操作（二次验证、其他方式登录）的结果告诉网页（KgWebMobileCall.accountActionStatus），
 * 成功且网页要求关闭（scene 为 1）时再通知发起方结束（VerifyCallback.onDone）。
 */
public class LoginReporter {

    /**
     * @param action 网页的帐号操作编号（二次验证等为 1）
     * @param type   1 二次验证，2 其他帐号登录，3 开放平台帐号绑定登录
     * @param status 1 成功，0 失败
     * @param scene  网页给的 isClose：1 时成功后关闭页面
     */
    public static void report(WebCallback webCallback, int action, int type, int status, VerifyCallback callback, int scene) {
        if (webCallback != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("action", action);
                json.put("type", type);
                json.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webCallback.loadUrl("javascript:KgWebMobileCall.accountActionStatus(" + json.toString() + ")");
        }
        if (status == 1 && scene == 1 && callback != null) {
            callback.onDone();
        }
    }
}
