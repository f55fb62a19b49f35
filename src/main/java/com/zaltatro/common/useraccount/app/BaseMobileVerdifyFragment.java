package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 手机号验证页的基类（验证本身由外部帐号服务完成）：页面打开时上报曝光（reportVerifyPageShown），
 * handler 收到 {@link #MSG_BIND_LOCAL_SUCCESS}（绑定本地帐号成功，obj 为帐号数据）时把帐号数据
 * 以 "user_data" 交回宿主并结束页面。
 */
public abstract class BaseMobileVerdifyFragment extends CommonBaseAccountFragment {

    public static final int MSG_BIND_LOCAL_SUCCESS = 4;

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BIND_LOCAL_SUCCESS) {
                onBindLocalSuccess(msg.obj);
            }
        }
    };

    /**
     * 页面曝光统计
     */
    public abstract void reportVerifyPageShown();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reportVerifyPageShown();
    }

    private void onBindLocalSuccess(Object userData) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent result = new Intent();
        if (userData instanceof Parcelable) {
            result.putExtra("user_data", (Parcelable) userData);
        } else if (userData instanceof Serializable) {
            result.putExtra("user_data", (Serializable) userData);
        }
        activity.setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
