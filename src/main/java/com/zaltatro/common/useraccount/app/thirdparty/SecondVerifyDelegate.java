/*
 * Serves a web-hosted login that may need a second verification or another login path, and reports
 * each outcome through LoginReporter to the web callback. startSecondVerify opens
 * LoginSecondVerifyActivity and registers a listener on the AppDownloadNotification singleton,
 * which reports the verification result with type 1. startOtherLogin and startBindLogin hand raw
 * data to helpers that receive this object as their SecondVerifyHost; reportLoginResult reports
 * with a caller-given type. The host forwards onActivityResult and calls onDestroy to release the
 * helpers and unregister the listener.
 */
package com.zaltatro.common.useraccount.app.thirdparty;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.useraccount.LoginSecondVerifyActivity;
import com.zaltatro.common.useraccount.app.openlogin.verify.LoginReporter;
import com.zaltatro.common.useraccount.app.openlogin.verify.OpenPlatformLoginHelper;
import com.zaltatro.common.useraccount.app.openlogin.verify.OtherLoginHelper;
import com.zaltatro.common.useraccount.app.openlogin.verify.SecondVerifyHost;
import com.zaltatro.common.useraccount.app.openlogin.verify.VerifyCallback;
import com.zaltatro.common.web.WebCallback;

public class SecondVerifyDelegate implements SecondVerifyHost{

    private OtherLoginHelper otherLoginHelper;
    private OpenPlatformLoginHelper openPlatformLoginHelper;
    private WebCallback webCallback;
    private AbsFrameworkFragment fragment;
    private Activity activity;
    private boolean loginSucCanJumpH5;
    private VerifyResultListener verifyResultListener;
    private VerifyCallback verifyCallback;
    private int scene;

    public SecondVerifyDelegate(AbsFrameworkFragment fragment, WebCallback webCallback, boolean canJumpH5, VerifyCallback verifyCallback, int scene) {
        this.fragment = fragment;
        // The activity is captured once here and used for every later intent.
        this.activity = fragment.getActivity();
        this.loginSucCanJumpH5 = canJumpH5;
        this.webCallback = webCallback;
        this.verifyCallback = verifyCallback;
        this.scene = scene;
    }

    /**
     * Only one listener is registered at a time: the previous one is removed before the new one is
     * added, so repeated calls do not report twice.
     */
    public void startSecondVerify(String mobile, String userId) {
        Intent intent = new Intent(activity, LoginSecondVerifyActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("userID", userId);
        intent.putExtra("from_type", 3);
        intent.putExtra("login_suc_can_jump_h5", canJumpH5());
        activity.startActivity(intent);
        if (verifyResultListener != null) {
            AppDownloadNotification.getInstance().removeListener(verifyResultListener);
        }
        verifyResultListener = new VerifyResultListener() {
            @Override
            public void onVerified(boolean success) {
                // Reported with type 1 and 1 or 0 for the outcome; a cancellation reports nothing.
                LoginReporter.report(webCallback, 1, 1, success ? 1 : 0,verifyCallback,scene);
            }

            @Override
            public void onCancelled(boolean isVerifyAlarm) {
            }
        };
        AppDownloadNotification.getInstance().addListener(verifyResultListener);
    }

    /**
     * Each call builds a new helper, and only the latest one gets activity results and release.
     */
    public void startOtherLogin(String data){
        otherLoginHelper = new OtherLoginHelper(this,"其他");
        otherLoginHelper.login(data);
    }


    /**
     * Only OtherLoginHelper receives activity results; the bind helper gets none.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(otherLoginHelper != null){
            otherLoginHelper.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Releases whichever helpers were created and unregisters the verification listener.
     */
    public void onDestroy() {
        if(otherLoginHelper != null){
            otherLoginHelper.release();
        }
        if(openPlatformLoginHelper != null){
            openPlatformLoginHelper.release();
        }
        AppDownloadNotification.getInstance().removeListener(verifyResultListener);
    }

    public void startBindLogin(String data){
        openPlatformLoginHelper = new OpenPlatformLoginHelper(this,"其他");
        openPlatformLoginHelper.login(data);
    }


    @Override
    public Activity getAttachActivity() {
        return this.activity;
    }

    @Override
    public AbsFrameworkFragment getFragment() {
        return fragment;
    }

    public boolean canJumpH5() {
        return this.loginSucCanJumpH5;
    }

    @Override
    public void reportLoginResult(int type, boolean suc) {
        // Uses the same reporter as the verification listener, but the caller supplies the type.
        LoginReporter.report(webCallback, 1, type, suc ? 1 : 0,verifyCallback,scene);
    }
}
