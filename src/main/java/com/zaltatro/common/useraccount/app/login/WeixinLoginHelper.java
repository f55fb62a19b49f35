/*
 * Runs a WeChat login through WxLoginHelper and WXEntryActivity, then optionally loads the user's
 * profile. loginWithWeixin() registers a response listener on WXEntryActivity before starting the
 * SDK login; a success response hands the returned code to exchangeCodeForToken, which runs on an
 * Rx io thread and stores a WeChatBindSuccess in cachedInfo. refreshCachedLogin() reads cachedInfo
 * to query profile data and writes cover, nickname and sex back onto it. Callbacks may therefore
 * arrive on the io thread or a BackgroundExecutor thread.
 */
package com.zaltatro.common.useraccount.app.login;

import android.text.TextUtils;

import com.zaltatro.android.douge.wxapi.WXEntryActivity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.useraccount.entity.WeChatBindSuccess;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.wxapi.WxLoginHelper;
import com.zaltatro.ktv.stat.UmsAgent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WeixinLoginHelper {
    private WeixinLoginCallback callback;
    private Subscription subscription;
    /**
     * When true, a successful exchange schedules checkCachedLogin() on the BackgroundExecutor.
     */
    private boolean autoFetch;
    /**
     * Set only by a successful exchange; profile refreshes read and update this same object.
     */
    private WeChatBindSuccess cachedInfo;

    public WeixinLoginHelper(WeixinLoginCallback callback) {
        this.callback = callback;
    }

    public void setAutoFetch(boolean autoFetch) {
        this.autoFetch = autoFetch;
    }

    public void loginWithWeixin() {
        WxLoginHelper helper = new WxLoginHelper(KGCommonApplication.getContext());
        // Without the WeChat app installed the flow stops here after a stat event, a toast and
        // onWeixinUnavailable, and onLoginStart is never sent.
        if (!helper.isWxInstalled()) {
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "KTV_LOGIN_FAIL", "3");
            ToastUtils.show(KGCommonApplication.getContext(), com.zaltatro.common.R.string.kg_weixin_login_toast);
            if (callback != null) {
                callback.onWeixinUnavailable();
            }
            return;
        }
        if (callback != null) {
            callback.onLoginStart();
        }
        // Registered before helper.login() so a listener is in place when WXEntryActivity receives
        // the SDK response.
        WXEntryActivity.setRespListener(new WXEntryActivity.WeixinRespListener() {
            @Override
            public void onResp(BaseResp baseResp) {
                int errCode = baseResp.errCode;
                if (LogUtils.isDebug) {
                    LogUtils.debug("asmith_wx", errCode + "-- CloudLoginFragment");
                }
                // In the WeChat SDK's BaseResp codes 0 means success and -2 means the user
                // cancelled; every other code is tracked and reported through onLoginError.
                switch (errCode) {
                    case 0:
                        if (callback != null) {
                            callback.onAuthCodeReceived();
                        }
                        // A success response is assumed to be a SendAuth.Resp, whose code is
                        // exchanged next.
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        exchangeCodeForToken(code);
                        break;
                    case -2:
                        if (callback != null) {
                            callback.onLoginCancel();
                        }
                        break;
                    default:
                        UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "KTV_LOGIN_FAIL", "3");
                        if (callback != null) {
                            callback.onLoginError(errCode);
                        }
                        break;

                }
            }
        });
        helper.login();
    }

    public void checkCachedLogin() {
        refreshCachedLogin(false);
    }

    public void refreshCachedLogin(boolean retry) {
        // Nothing happens, and no callback fires, until an exchange has stored an access token.
        if (cachedInfo == null || TextUtils.isEmpty(cachedInfo.getAccessToken())) {
            return;
        }
        String openId = cachedInfo.getOpenId(), unionId = cachedInfo.getUnionId(), accessToken = cachedInfo.getAccessToken();
        WxLoginHelper.ThirdPartyInfo info = queryWeixinUserInfo(openId, unionId, accessToken);
        // With retry set, the query still runs but the method returns without updating cachedInfo
        // or calling back.
        if (retry) {
            return;
        } else if (info.failed) {
            if (callback != null) {
                callback.onCachedLoginMissing();
            }
        } else {
            String coverUrl = info.photo;
            String nickName = info.nickName;
            int sex = info.sex;
            int rspSex;
            // WeChat sex 1 maps to 1 and 2 maps to 0; any other value becomes 2, so 0 gives 2.
            switch (sex) {
                case 1:
                    rspSex = 1;
                    break;
                case 2:
                    rspSex = 0;
                    break;
                default:
                    rspSex = 2;
            }
            cachedInfo.setCoverUrl(coverUrl);
            cachedInfo.setNickname(nickName);
            cachedInfo.setSex(rspSex);

            if (callback != null) {
                callback.onCachedLoginReady(cachedInfo);
            }
        }
    }

    public void cancelRequests() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void exchangeCodeForToken(String code) {
        // Drops any earlier exchange still pending so only the latest code goes on to a callback.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = rx.Observable
                .just(code).subscribeOn(Schedulers.io()).map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String token) {
                        // The code itself becomes the access token, with open and union ids set to
                        // "-"; onLoginSuccess is called from the io thread.
                        if (!TextUtils.isEmpty(token)) {
                            cachedInfo = new WeChatBindSuccess();
                            cachedInfo.setOpenId("-");
                            cachedInfo.setUnionId("-");
                            cachedInfo.setAccessToken(token);
                            if (callback != null) {
                                callback.onLoginSuccess(cachedInfo);
                            }
                            if (autoFetch) {
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkCachedLogin();
                                    }
                                });
                            }
                        } else {
                            // An empty code is reported through onWeixinError with flag set to
                            // true, not through onLoginError.
                            if (callback != null) {
                                WxLoginHelper.Flags controls = new WxLoginHelper.Flags();
                                controls.flag = true;
                                callback.onWeixinError(controls);
                            }
                        }
                        // The mapped value is unused; subscribe() only starts the work.
                        return true;
                    }
                }).subscribe();
    }

    private WxLoginHelper.ThirdPartyInfo queryWeixinUserInfo(String openId, String unionId, String accessToken) {
        WxLoginHelper helper = new WxLoginHelper(KGCommonApplication.getContext());
        WxLoginHelper.ThirdPartyInfo info = helper.loadThirdPartyInfo("", "", accessToken);
        return info;
    }
}
