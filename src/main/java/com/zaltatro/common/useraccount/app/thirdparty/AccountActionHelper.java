package com.zaltatro.common.useraccount.app.thirdparty;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.useraccount.app.RegByMobileVerdifyActivity;
import com.zaltatro.common.useraccount.app.callback.base.CompleteCallback;
import com.zaltatro.common.useraccount.app.login.LoginListener;
import com.zaltatro.common.web.WebCallback;

/**
 * 网页里的注册、登录按钮：打开注册页或登录页；isClose 为 1 时，用户登录（注册）成功回来或网页说要返回，
 * 流程就算走完（CompleteCallback，网页页面随之关闭）。结果由帐号页和登录状态带回网页，webCallback 不用。
 */
public class AccountActionHelper implements LoginListener {

    public static final int REQUEST_REGISTER = 0x5201;
    public static final int REQUEST_LOGIN = 0x5202;

    private Activity activity;
    private CompleteCallback completeCallback;
    private final boolean closeWhenDone;

    public AccountActionHelper(Activity activity, WebCallback webCallback, CompleteCallback completeCallback, int isClose) {
        this.activity = activity;
        this.completeCallback = completeCallback;
        this.closeWhenDone = isClose == 1;
    }

    @Override
    public void startRegister() {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, RegByMobileVerdifyActivity.class), REQUEST_REGISTER);
        }
    }

    @Override
    public void startLogin() {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, KgUserLoginAndRegActivity.class), REQUEST_LOGIN);
        }
    }

    @Override
    public void recordBack() {
        complete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == REQUEST_LOGIN || requestCode == REQUEST_REGISTER) && UserEnvironment.isLogin()) {
            complete();
        }
    }

    private void complete() {
        if (closeWhenDone && completeCallback != null) {
            completeCallback.onComplete();
        }
    }

    @Override
    public void release() {
        activity = null;
        completeCallback = null;
    }
}
