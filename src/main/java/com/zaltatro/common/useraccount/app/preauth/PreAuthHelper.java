package com.zaltatro.common.useraccount.app.preauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;

import com.zaltatro.common.web.WebCallback;

/**
 * 运营商一键登录：按本机SIM卡的运营商（1移动、2联通、3电信）向运营商认证SDK预取本机号码，再用它登录。
 * 运营商认证SDK不在本应用中，预授权和一键登录都以onError(运营商类型)结束，页面留在短信登录。
 */
public class PreAuthHelper {

    private final Fragment fragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PreAuthCallbacks.Callback callback;

    private final Runnable failure = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onError(getCarrierType());
            }
        }
    };

    /**
     * @param loginSourceType 登录来源，随登录请求上报
     */
    public PreAuthHelper(Fragment fragment, String loginSourceType) {
        this.fragment = fragment;
    }

    /**
     * 设置回调并开始预授权
     */
    public void setCallback(PreAuthCallbacks.Callback callback) {
        this.callback = callback;
        handler.post(failure);
    }

    public void startQuickLogin() {
        handler.post(failure);
    }

    /**
     * 网页要本机号码：网页的结果也走 setCallback 设的回调。认证SDK不在本应用中，预授权同样以 onError 结束
     */
    public void attachWebCallback(WebCallback webCallback) {
        if (webCallback != null) {
            handler.post(failure);
        }
    }

    /**
     * 本机SIM卡的运营商：1移动、2联通、3电信，未知为0
     */
    public int getCarrierType() {
        Context context = fragment.getContext();
        TelephonyManager manager = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator)
                || "46007".equals(operator) || "46008".equals(operator)) {
            return 1;
        }
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            return 2;
        }
        if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            return 3;
        }
        return 0;
    }

    public void release() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }
}
