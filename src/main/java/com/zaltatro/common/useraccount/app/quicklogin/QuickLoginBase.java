package com.zaltatro.common.useraccount.app.quicklogin;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.zaltatro.common.useraccount.entity.OperatorInfo;
import com.zaltatro.common.useraccount.entity.TeleLoginInfo;

/**
 * 运营商一键登录 (外部登录服务的替身): 这个构建里没有运营商的 SDK, 取号检查总是失败,
 * 登录页据此换成其他登录方式。
 */
public class QuickLoginBase {

    public interface Callback {
        void onCheckFailed();

        void onOperatorInfo(OperatorInfo info);

        void onError(int error);

        void onRegisterNeeded(String token, TeleLoginInfo.TeleSecurityParam securityParam, String appkey, int isUseProxy, String proxyIpAddr);
    }

    /** 没有 SDK 时的错误码 */
    public static final int ERROR_NO_SDK = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public QuickLoginBase(Fragment fragment, String loginSourceType) {
    }

    /** 设置回调即开始取号检查, 结果在主线程回调 */
    public void setCallback(Callback callback) {
        this.callback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (QuickLoginBase.this.callback != null) {
                    QuickLoginBase.this.callback.onCheckFailed();
                }
            }
        });
    }

    public void startLogin() {
        if (callback != null) {
            callback.onError(ERROR_NO_SDK);
        }
    }

    public void release() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }
}
