package com.zaltatro.android.userCenter.wallet;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.zaltatro.android.R;
import com.zaltatro.android.douge.wxapi.WXEntryActivity;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.useraccount.entity.BindResult;
import com.zaltatro.common.useraccount.login.ThirdBindProtocol;
import com.zaltatro.common.useraccount.login.ThirdLoginProtocol;
import com.zaltatro.common.useraccount.utils.ErrorCodeUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.wxapi.WxLoginHelper;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 微信授权逻辑辅助类
 */
public class WeChatBinder {

    private boolean waitingWxAuth;
    private Subscription loginSubscription;
    private Subscription bindSubscription;
    private BindCallback callback;

    private int sourceType = 36;
    MessagePopDialog dialog;
    private AbsFrameworkActivity activity;

    public WeChatBinder(AbsFrameworkActivity activity, BindCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    public void startWeChatAuth() {
        WxLoginHelper wxLoginHelper = new WxLoginHelper(activity);
        if (!wxLoginHelper.isWxInstalled()) {
            ToastUtils.show(activity, R.string.kg_weixin_login_toast);
            return;
        }
        activity.showProgressDialog();

        waitingWxAuth = true;
        // 通过微信api登录
        WXEntryActivity.setRespListener((new WXEntryActivity.WeixinRespListener() {

            @Override
            public void onResp(BaseResp resp) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // 用户同意
                        waitingWxAuth = false;
                        exchangeWeChatCode(((SendAuth.Resp) resp).code);
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:

                        activity.dismissProgressDialog();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        activity.dismissProgressDialog();
                        break;
                    default:
                        activity.dismissProgressDialog();
                        break;
                }
            }
        }));
        wxLoginHelper.login();

    }
    private void exchangeWeChatCode(String code) {
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        loginSubscription = Observable.just(code).subscribeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String code) {
                        if (!TextUtils.isEmpty(code)) {
                            submitBind("", "", code);
                        } else {
                            // 关闭dialog
                            activity.dismissProgressDialog();
                        }
                        return true;
                    }
                }).subscribe();
    }


    private void submitBind(String openId, String op_open_id, String code) {
        WxLoginHelper.ThirdPartyInfo info = new WxLoginHelper(activity).loadThirdPartyInfo(openId, op_open_id, code);
        if (info.failed) {
            requestBind(false, op_open_id, openId, "",
                    code);
        } else {
            requestBind(false, op_open_id, openId,
                    info.nickName, code);
        }
    }

    private void requestBind(final boolean isLogin, final String op_open_id, final String third_party_open_id,
                             final String name, final String access_token) {
        if (bindSubscription != null && !bindSubscription.isUnsubscribed()) {
            bindSubscription.unsubscribe();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showProgressDialog();
            }
        });
        bindSubscription = Observable.create(new Observable.OnSubscribe<BindResult>() {
            @Override
            public void call(Subscriber<? super BindResult> onSubscribe) {
                BindResult result;
                if (isLogin) {
                    ThirdLoginProtocol wxLogin = new ThirdLoginProtocol();
                    result = wxLogin.request(sourceType);
                } else {
                    ThirdBindProtocol oauth = new ThirdBindProtocol();
                    result = oauth.request(sourceType, op_open_id, third_party_open_id, name, access_token);
                }
                onSubscribe.onNext(result);
                onSubscribe.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BindResult>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BindResult result) {
                        activity.dismissProgressDialog();
                        if (result != null && result.getStatus() == 1) {
                            //绑定服务成功
                            notifyCallback(sourceType, result.getName(), false);
                            reportBindTrace();
                        } else {
                            String prefix = "";
                            if (sourceType == 1) {
                                prefix = "";
                            } else if (sourceType == 3) {
                                prefix = "";
                            } else if (sourceType == 36) {
                                prefix = "";
                            } else {
                                prefix = "";
                            }
                            String showMessage = "";
                            if (result == null) {
                                showMessage = "";
                                ToastUtils.show(activity, showMessage);
                                return;
                            }

                            if (result.getErrorCode() == 30710 && !TextUtils.isEmpty(result.getBoundAccount())) {

                                if (result.getBoundAccount().startsWith("kgopen")) {
                                    showMessage = "" + prefix + "号已绑定示例账号";
                                    ToastUtils.show(activity, showMessage);
                                } else {//弹出新的提示框
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    dialog = new MessagePopDialog(activity);
                                    dialog.setTitle("");
                                    showMessage = "" + prefix + "号已绑定如下示例账号：" + result.getBoundAccount();
                                    SpannableStringBuilder builder = new SpannableStringBuilder(showMessage);
                                    int color = SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT);
                                    ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
                                    // 高亮已绑定的账号部分
                                    builder.setSpan(redSpan, 18, showMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    dialog.getmText().setText(builder);
                                    dialog.setButtonMode(1);
                                    dialog.getmText().setGravity(Gravity.CENTER_HORIZONTAL);
                                    dialog.setPositiveHint("");
                                    dialog.show();
                                }
                                return;
                            }

                            if (result.getErrorCode() == 34111) {
                                showMessage = prefix + "";
                            } else if (result.getErrorCode() == 30761) {
                                showMessage = "";
                            } else if (result.getErrorCode() == 30762) {
                                showMessage = "" + prefix;
                            } else if (result.getErrorCode() == 30763) {
                                showMessage = "";
                            } else if (result.getErrorCode() == 30764) {
                                showMessage = "";
                            } else if (result.getErrorCode() == 30710) {
                                showMessage = "" + prefix + "号已绑定示例账号";
                            } else if (!TextUtils.isEmpty(ErrorCodeUtils.getMessage(result.getErrorCode(), result.getErrorMsg()))) {//其他
                                showMessage = ErrorCodeUtils.getMessage(result.getErrorCode(), result.getErrorMsg());
                            }

                            ToastUtils.show(activity, showMessage);
                        }
                    }
                });
    }

    private void reportBindTrace() {
        switch (sourceType) {
            case 36:
                BackgroundServiceUtil.trace(new BaseTask(activity, EasyTraceEvents.BIND_WECHAT_SUCCESS));
                break;
            case 3:
                BackgroundServiceUtil.trace(new BaseTask(activity, EasyTraceEvents.BIND_SOURCE_3_SUCCESS));
                break;
            case 1:
                BackgroundServiceUtil.trace(new BaseTask(activity, EasyTraceEvents.BIND_SOURCE_1_SUCCESS));
                break;
        }
    }

    private void notifyCallback(int sourceType, String name, boolean isLogin) {
        if (callback != null) {
            callback.onResult(sourceType, name);
        }
    }

    public interface BindCallback {
        void onResult(int sourceType, String name);
    }
}
