/*
 * Handles one verification request carried in an activity's intent. processIntent either opens the
 * common web URL, or reads a VerifyInfo and dispatches by verify type to a web verify page, a
 * bind-phone or bind-WeChat dialog, the login flow or a generic dialog, then finishes the carrier
 * activity. The dialogs are started as SsaDialogActivity intents, and each one shares an
 * AtomicBoolean so that a dismiss with no button action broadcasts pass-through. Follow-up pages
 * launch from hostActivity, set by setHostActivity. reset releases the phone binder and clears the
 * request state.
 */
package com.zaltatro.common.useraccount;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.useraccount.widget.DialogButtonAction;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.bind.PhoneBindCallback;
import com.zaltatro.common.userinfo.bind.PhoneBinder;
import com.zaltatro.common.userinfo.entity.VerifyInfo;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.router.PageRouter;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 按验证类型分发SSA验证：弹窗、打开网页或跳转登录
 */

public class VerifyDelegate {
    /**
     * The carrier activity from processIntent; finishActivity nulls it, and the dialog callbacks
     * use hostActivity instead.
     */
    private AbsFrameworkActivity activity;
    private AbsFrameworkActivity hostActivity;
    private VerifyInfo verifyInfo;
    /**
     * At most one binder is kept; it is released before being replaced and on reset.
     */
    private PhoneBinder phoneBinder;
    private String verifyRequestUrl;
    private String verifyEventId;
    private String verifyCommonUrl;

    private static final String MODULE_NAME = "SsaOperationDelegate";
    /**
     * Passed to every dialog intent this class builds.
     */
    private boolean cancelable = false;

    public VerifyDelegate(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * In debug builds the log reads the activity's class, so a null argument throws there.
     */
    public void setHostActivity(AbsFrameworkActivity activity) {
        this.hostActivity = activity;
        if (LogUtils.isDebug)
            LogUtils.info(MODULE_NAME, KGCommonApplication.processName + "//SsaDialogActivity:" + activity.getClass().getSimpleName());
    }

    public void reset() {
        if (phoneBinder != null) {
            phoneBinder.release();
        }
        this.activity = null;
        this.hostActivity = null;
        this.verifyInfo = null;
        this.verifyRequestUrl = null;
        this.verifyEventId = null;
    }


    /**
     * A non-empty common URL takes priority; verifyInfo and the event id are read only when it is
     * empty.
     */
    public void processIntent(AbsFrameworkActivity activity) {
        this.activity = activity;
        android.content.Intent intent = activity.getIntent();
        verifyCommonUrl = intent.getStringExtra(SsaWebUtils.verifyCommonUrlKey);
        verifyRequestUrl = intent.getStringExtra(SsaWebUtils.verifyRequestUrlKey);
        if (!TextUtils.isEmpty(verifyCommonUrl)) {
            //url不为空时，直接弹出web页
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    SsaWebUtils.openWebUrl(VerifyDelegate.this.activity, verifyCommonUrl);
                    finishActivity();
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        } else {
            verifyInfo = intent.getParcelableExtra(SsaWebUtils.verifyInfoKey);
            verifyEventId = intent.getStringExtra(SsaWebUtils.verifyEventIdKey);
            if (verifyInfo != null) {
                //无URL，按验证类型处理
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dispatchVerify(verifyInfo.getVerifyType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleError(e);
                        }
                        finishActivity();
                    }
                });
            } else {
                // Without verify info the carrier just closes and nothing is broadcast.
                finishActivity();
            }
        }
    }

    /**
     * Nulling the field makes repeated calls harmless.
     */
    private void finishActivity() {
        if (activity != null) {
            activity.finish();
            activity = null;
        }
    }

    private void skipVerify() {
    }

    /**
     * Checks run in this order, and any type matched by no predicate shows the generic dialog
     * built from the dialog info.
     */
    private void dispatchVerify(int verifyType) {
        if (LogUtils.isDebug)
            LogUtils.info(MODULE_NAME, "callVerify:" + verifyType);
        if (SsaWebUtils.isDirectVerifyType(verifyType)) {
            skipVerify();
        } else if (SsaWebUtils.isSlideVerifyType(verifyType)) {
            showWebVerify();
        } else if (SsaWebUtils.isAccountProtectType(verifyType)) {
            showBindPhoneDialog();
        } else if (SsaWebUtils.isPhoneBindOnlyType(verifyType)) {
            showBindPhoneOnlyDialog();
        } else if (SsaWebUtils.isWeChatBindType(verifyType)) {
            showBindWeChatDialog();
        } else if (SsaWebUtils.isSpecialVerifyType(verifyType)) {
            showLoginVerify();
        } else {
            showCommonDialog();
        }

    }

    private void showWebVerify() {
        SsaWebUtils.openVerifyWeb(activity, verifyInfo.getVerifyUrl());//加载验证码界面
    }

    private void showBindPhoneDialog() {
        // Set by any button action or a successful bind; the dismiss listener checks it, so only a
        // dismiss with no action broadcasts pass-through.
        final AtomicBoolean handled = new AtomicBoolean(false);
        activity.startActivity(SsaDialogActivity.buildTextDialogIntent(
                31,
                activity,
                "防止账号丢失，请选择一种绑定方式，绑定后可快速登录",
                new DialogButtonAction() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        handled.getAndSet(true);
                        dialog.dismiss();
                        // With no host, the bind button passes through instead of opening the bind
                        // page.
                        if (hostActivity == null) {
                            broadcastPassThrough();
                        } else {
                            SetOrBindPhoneActivity.start(hostActivity);
                            BackgroundServiceUtil.trace(SsaTraceEvents.createBindPhoneClickEvent(KGCommonApplication.getContext()).setSvar1(SsaTraceEvents.getSourcePage(verifyRequestUrl))
                                    .setSvar2("绑定手机或微信弹窗"));
                        }


                    }
                },
                new DialogButtonAction() {
                    @Override
                    public void onClick(final Dialog dialog, View v) {
                        // The dialog's context may be a ContextThemeWrapper, so it is unwrapped to
                        // find the owning AbsFrameworkActivity, with hostActivity as the fallback.
                        Context context = dialog.getContext();
                        if (context instanceof ContextThemeWrapper) {
                            context = ((ContextThemeWrapper) context).getBaseContext();
                        }
                        AbsFrameworkActivity act = hostActivity;
                        if (context instanceof AbsFrameworkActivity) {
                            act = (AbsFrameworkActivity) context;
                        }

                        // Releases any earlier binder before replacing it.
                        if (phoneBinder != null) {
                            phoneBinder.release();
                        }
                        phoneBinder = new PhoneBinder(act);
                        phoneBinder.startBind(new PhoneBindCallback() {
                            @Override
                            public void onBindResult(boolean isSuccess) {
                                // A failed bind leaves the flag false and the dialog open, so a
                                // later dismiss still passes through.
                                if (isSuccess) {
                                    handled.getAndSet(true);
                                    dialog.dismiss();
                                    // This dialog reports type 2; the WeChat-only dialog reports
                                    // type 1.
                                    sendBindWeChatResult(isSuccess, 2);
                                }
                            }
                        });
                    }
                },
                null,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!handled.get()) {
                            broadcastPassThrough();
                        }
                    }
                },
                SsaTraceEvents.createDialogShowEvent(KGCommonApplication.getContext()).setSvar1(SsaTraceEvents.getSourcePage(verifyRequestUrl))
                        .setSvar2("绑定手机或微信弹窗"),
                cancelable
        ));
    }

    private void showBindPhoneOnlyDialog() {
        final AtomicBoolean handled = new AtomicBoolean(false);
        activity.startActivity(SsaDialogActivity.buildBindDialogIntent(
                36,
                activity,
                0,
                new DialogButtonAction() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        handled.getAndSet(true);
                        dialog.dismiss();
                        if (hostActivity == null) {
                            broadcastPassThrough();
                        } else {
                            SetOrBindPhoneActivity.start(hostActivity);
                            BackgroundServiceUtil.trace(SsaTraceEvents.createBindPhoneClickEvent(KGCommonApplication.getContext()).setSvar1(SsaTraceEvents.getSourcePage(verifyRequestUrl))
                                    .setSvar2("绑定手机单独弹窗"));
                        }
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!handled.get()) {
                            broadcastPassThrough();
                        }
                    }
                },
                SsaTraceEvents.createDialogShowEvent(KGCommonApplication.getContext()).setSvar1(SsaTraceEvents.getSourcePage(verifyRequestUrl))
                        .setSvar2("绑定手机单独弹窗"),
                cancelable
        ));
    }

    private void showBindWeChatDialog() {
        final AtomicBoolean handled = new AtomicBoolean(false);
        activity.startActivity(SsaDialogActivity.buildBindDialogIntent(
                37,
                activity,
                1,
                new DialogButtonAction() {
                    @Override
                    public void onClick(final Dialog dialog, View v) {
                        Context context = dialog.getContext();
                        if (context instanceof ContextThemeWrapper) {
                            context = ((ContextThemeWrapper) context).getBaseContext();
                        }
                        AbsFrameworkActivity act = hostActivity;
                        if (context instanceof AbsFrameworkActivity) {
                            act = (AbsFrameworkActivity) context;
                        }

                        if (phoneBinder != null) {
                            phoneBinder.release();
                        }
                        phoneBinder = new PhoneBinder(act);
                        phoneBinder.startBind(new PhoneBindCallback() {
                            @Override
                            public void onBindResult(boolean isSuccess) {
                                if (isSuccess) {
                                    handled.getAndSet(true);
                                    dialog.dismiss();
                                    sendBindWeChatResult(isSuccess, 1);
                                }
                            }
                        });
                        // Traced on each click, whatever the bind result.
                        BackgroundServiceUtil.trace(SsaTraceEvents.createBindWeChatClickEvent(KGCommonApplication.getContext()).setSvar1(SsaTraceEvents.getSourcePage(verifyRequestUrl))
                                .setSvar2("绑定微信单独弹窗"));
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!handled.get()) {
                            broadcastPassThrough();
                        }
                    }
                },
                SsaTraceEvents.createDialogShowEvent(KGCommonApplication.getContext()).setSvar1(SsaTraceEvents.getSourcePage(verifyRequestUrl))
                        .setSvar2("绑定微信单独弹窗"),
                cancelable
        ));
    }

    private void showLoginVerify() {
        // 跳转登录界面，登录成功或取消后广播结果
        LoginResultWaiter loginResultWaiter = new LoginResultWaiter();
        loginResultWaiter.login(activity, new LoginResultWaiter.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                broadcastLoginSuccess();
            }

            @Override
            public void onLoginCancel() {
                //取消的话结束
                broadcastPassThrough();
            }
        });
    }

    private void showCommonDialog() {
        final AtomicBoolean handled = new AtomicBoolean(false);
        int verifyType = verifyInfo.getVerifyType();
        final VerifyInfo.DialogInfo ssaInfo = verifyInfo.getDialogInfo();
        // The verify type and the dialog info's title, content and button text go into the intent
        // unchanged.
        activity.startActivity(SsaDialogActivity.buildPopDialogIntent(verifyType, activity,
                ssaInfo.title, ssaInfo.content, ssaInfo.buttonText,
                createDialogListener(ssaInfo, handled),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!handled.get()) {
                            broadcastPassThrough();
                        }
                    }
                }, cancelable));
    }

    private DialogClickListener createDialogListener(final VerifyInfo.DialogInfo ssaInfo, final AtomicBoolean handled) {
        return new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                handled.getAndSet(true);
                // With a URL and a host the web page opens and no pass-through is sent; otherwise
                // it passes through.
                if (!TextUtils.isEmpty(ssaInfo.url) && hostActivity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", ssaInfo.url);
                    bundle.putString("extra_key_page_from", "com.zaltatro.common.useraccount.SsaDelegate");
                    bundle.putBoolean("felxo_fragment_has_title_menu", false);
                    bundle.putBoolean("canSwipe", false);
                    PageRouter.getInstance().startPage(hostActivity, "kugou@common@KGFlexoWebActivity", bundle);
                } else {
                    broadcastPassThrough();
                    if (LogUtils.isDebug)
                        LogUtils.warn(MODULE_NAME, "show.url或ssaDialogActivity 为空");
                }
            }

            @Override
            public void onNegativeClick() {
                handled.getAndSet(true);
                broadcastPassThrough();
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {

            }
        };
    }

    /**
     * Public, so callers outside the dispatch can end a request the same way: log the error, then
     * pass through.
     */
    public void handleError(Throwable t) {
        LogUtils.error(t);
        broadcastPassThrough();
    }

    /**
     * "type" tells which dialog's bind succeeded: 2 from the bind-phone dialog, 1 from the
     * WeChat-only dialog.
     */
    public void sendBindWeChatResult(boolean isSuccess, int type) {
        Intent intent = new Intent("SsaDelegate_receive_bind_wechat_result");
        intent.putExtra("bindSuccess", isSuccess);
        intent.putExtra("type", type);
        IntentBroadcaster.sendBroadcast(intent);
    }


    /**
     * Sent whenever the request ends without a bind or login result: an unactioned dismiss, a
     * cancel, an error, or a button with nothing to open.
     */
    private void broadcastPassThrough() {
        Intent intent = new Intent("SsaDelegate_let_pass_through");
        IntentBroadcaster.sendBroadcast(intent);
    }

    private void broadcastLoginSuccess() {
        Intent intent = new Intent("SsaDelegate_login_success");
        IntentBroadcaster.sendBroadcast(intent);
    }
}
