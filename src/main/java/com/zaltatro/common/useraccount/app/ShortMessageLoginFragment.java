/*
 * Runs a phone-number login page that signs a user in with an SMS code, with a carrier one-tap
 * login found by pre-authorisation, or through the third-party entries of an embedded
 * ThirdLoginView. onActivityCreated first builds the click listeners and loginCallback, then the
 * views, then the login-success receiver, pre-authorisation and EventBus registration, and later
 * steps read fields that earlier steps set. Button and keyboard actions validate the phone and
 * code fields and check privacy consent. They then hand off to AccountUiState, PhoneLoginApi,
 * SmsCodeSender or AccountLoginRequester, whose results come back on the main thread through
 * loginCallback or Rx subscribers. Depending on the error codes returned, the flow branches to an
 * account picker, registration completion, a set-password screen or a local-account binding
 * screen. Timers, subscriptions, dialogs and receivers are released in onDestroyView and
 * onDestroy.
 */
package com.zaltatro.common.useraccount.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.listener.tracking.WebEventTracker;
import com.zaltatro.common.loadinfo.LoadInfo;
import com.zaltatro.common.loadinfo.LoadReporter;
import com.zaltatro.common.privacy.DougeLoginPrivacyNoticeDialog;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.useraccount.AccountHelper;
import com.zaltatro.common.useraccount.app.preauth.PreAuthCallbacks;
import com.zaltatro.common.useraccount.app.preauth.PreAuthHelper;
import com.zaltatro.common.useraccount.app.quicklogin.KugouLoginEvent;
import com.zaltatro.common.useraccount.entity.AccountCheckResult;
import com.zaltatro.common.useraccount.entity.AccountItem;
import com.zaltatro.common.useraccount.entity.BindLocalAccountActivity;
import com.zaltatro.common.useraccount.entity.LoginResponse;
import com.zaltatro.common.useraccount.entity.PhoneLoginRequest;
import com.zaltatro.common.useraccount.entity.OperatorInfo;
import com.zaltatro.common.useraccount.entity.SendCodeResult;
import com.zaltatro.common.useraccount.entity.TeleLoginInfo;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.entity.PhoneLoginExtra;
import com.zaltatro.common.useraccount.event.LoginPageEvent;
import com.zaltatro.common.useraccount.login.AccountUiState;
import com.zaltatro.common.useraccount.login.LoginCallback;
import com.zaltatro.common.useraccount.login.PhoneLoginApi;
import com.zaltatro.common.useraccount.login.PhoneLoginResult;
import com.zaltatro.common.useraccount.login.SmsCodeSender;
import com.zaltatro.common.useraccount.utils.AccountLoginRequester;
import com.zaltatro.common.useraccount.utils.ProtectCardHelper;
import com.zaltatro.common.useraccount.utils.QuickLoginChecker;
import com.zaltatro.common.useraccount.utils.RxUtils;
import com.zaltatro.common.useraccount.utils.SmsCheckDialog;
import com.zaltatro.common.useraccount.widget.AccountSelectDialog;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.userinfo.msglogin.MsgLoginSetPasswordActivity;
import com.zaltatro.common.userinfo.msglogin.SetPasswordEvent;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.framework.viewclick.ViewClickThrottle;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The quick-login button and the login-type switch views are routed through this class's own
 * onClick, while the send-code, login, register and refresh controls use the listener fields built
 * in initClickListeners.
 */
@FragmentId(id = 611979441)
public class ShortMessageLoginFragment extends CommonBaseAccountFragment implements View.OnClickListener {
    /**
     * Starting value of the send-code countdown. The handler lowers it by one per tick, so
     * starting from 31 the button shows 30 down to 1 and is re-enabled on the tick after that,
     * about 31 seconds after sending.
     */
    private static int defaultCountdown = 31;

    Button quickLoginButton;
    private AccountSelectDialog.AccountSelectListener accountSelectCallback;
    /**
     * Kept so that onDestroy can cancel an account query started by checkAccountBinding if it is
     * still running.
     */
    private AccountLoginRequester accountChecker;
    /**
     * Kept so that onDestroy can dismiss the account picker if it is still open.
     */
    private AccountSelectDialog accountSelectDialog;
    /**
     * Read from the from_guide argument and forwarded to every AccountUiState, to ThirdLoginView
     * and to the registration bundle.
     */
    private boolean fromGuide;
    /**
     * Read from the login_source_type argument in initThirdLogin, and "" when that key is absent.
     * It is passed to each AccountUiState, to PreAuthHelper and to the registration bundles, and
     * it is compared against a fixed label to decide whether visitor-contest statistics are sent.
     */
    private String loginSourceType;
    private Subscription pendingSubscription;
    View quickLoginContainer;
    View quickLoginCopyrightContainer;
    TextView accountMobileText;
    TextView quickLoginLegalLink;
    TextView otherLoginTypeText;
    TextView loginWithPasswordText;
    /**
     * Created in initPreAuth only when quick login is supported on the device, so it can be null;
     * onDestroyView checks it before calling release.
     */
    private PreAuthHelper preAuthHelper;
    TextView phoneAuthCodeLoginText;
    TextView passwordLoginText;
    KGInputEditText phoneEdit;
    /**
     * Last error text shown under the code field after a failed login; showTipWithOffset reads it
     * right after it is assigned.
     */
    String errorMessage;
    View loginCopyrightContainer;
    TextView cmccCopyrightText;
    WebEventTracker webEventTracker;
    /**
     * Built anew by showSmsCheckDialog each time a send-code request returns error 30709. The
     * helper methods below check it for null because it exists only after that has happened.
     */
    SmsCheckDialog smsCheckDialog;
    /**
     * Read from the from_first argument; when it is true, a successful login through loginCallback
     * also posts a LoginSuccessEvent.
     */
    boolean fromFirst;
    boolean isFromVip;
    /**
     * Read from the source argument with a default of "". It tags logins triggered by EventBus and
     * is passed into the BindLocalAccountActivity login extras.
     */
    String source;
    /**
     * Passed as the type argument to PhoneLoginApi.verify in verifyCode, and compared with 1 when
     * a SetPasswordEvent arrives. It starts at the int default of 0.
     */
    int codeType;
    /**
     * Together with pendingSubscription, these subscriptions are all unsubscribed in onDestroy, so
     * no Rx result callback runs against a destroyed fragment.
     */
    Subscription quickLoginSubscription;
    Subscription phoneLoginSubscription;
    Subscription verifyCodeSubscription;
    /**
     * Operator type from the last pre-auth result, and 0 before any result arrives. It selects the
     * carrier agreement title, and it is passed as the privacy dialog type when quick login is
     * pressed without consent; the SMS path passes 0 instead.
     */
    private int carrierType;
    /**
     * Only one privacy dialog is held at a time: showPrivacyNotice dismisses and drops any earlier
     * dialog before building a new one.
     */
    private DougeLoginPrivacyNoticeDialog privacyNoticeDialog;
    Button sendCodeButton;
    Button loginButton;
    TextView registerText;
    /**
     * The four listener fields are built in initClickListeners and attached in initViews, so they
     * are null until onActivityCreated has run.
     */
    View.OnClickListener sendCodeClickListener;
    View.OnClickListener registerClickListener;
    View.OnClickListener loginClickListener;
    View.OnClickListener refreshClickListener;
    /**
     * Built in initClickListeners and shared by SMS-code logins, account-picker logins,
     * ThirdLoginView, the binding-screen result and startPhoneLoginRequest errors. It is released
     * in onDestroy.
     */
    LoginCallback loginCallback;
    /**
     * Created once in initThirdLogin and added to thirdLoginContainer. It is released and set to
     * null in onDestroyView.
     */
    ThirdLoginView thirdLoginView;
    View refreshBar;
    View loginContainer;
    LinearLayout thirdLoginContainer;
    /**
     * startCountdown replaces it on each send; the handler cancels it on the final tick, and
     * onDestroy cancels it as well.
     */
    Timer countdownTimer;
    /**
     * The last phone and code error texts are kept so that a tip can be shown again; for example,
     * phoneError is shown again when the phone field regains focus with its tip icon on.
     */
    String phoneError;
    String codeError;
    KGInputEditText codeEdit;
    /**
     * Becomes true once a pre-auth result switches the page to one-tap login, and false again when
     * the other-login-type entry is clicked. onTimeout and onError read it to ignore late
     * failures, and reportLoginPageShow reads it to pick the page label.
     */
    private boolean quickLoginMode = false;
    /**
     * Set by onTimeout only while the page is not in quick-login mode. Once it is set, any later
     * pre-auth result is reported as a failure and no longer switches the UI.
     */
    private boolean preAuthTimeout = false;
    /**
     * Receives the outcome of logins triggered by the EventBus login event. Success goes to
     * onLoginSuccess, and either kind of failure only closes the progress dialog.
     */
    private LoginCallback eventLoginCallback = new LoginCallback() {
        @Override
        public void onSuccess(UserData userData, int type) {
            super.onSuccess(userData, type);
            ShortMessageLoginFragment.this.onLoginSuccess(userData);
        }

        @Override
        public void onLoginFailed(UserData userData, LoadInfo loadInfo) {
            super.onLoginFailed(userData, loadInfo);
            ShortMessageLoginFragment.this.dismissProgressDialog();
        }

        @Override
        public void onRequestFailed(LoadInfo loadInfo) {
            super.onRequestFailed(loadInfo);
            ShortMessageLoginFragment.this.dismissProgressDialog();
        }

        @Override
        public Activity getHostActivity() {
            return ShortMessageLoginFragment.this.getActivity();
        }
    };
    /**
     * Token from the most recent SetPasswordEvent; it is "" until one arrives, and a null token is
     * also stored as "". It is sent with phone-code logins and with startPhoneLoginRequest.
     */
    private String extraToken = "";
    /**
     * Seconds left before the send-code button is enabled again. On the final tick the handler
     * resets it to defaultCountdown, so the next send starts a full countdown.
     */
    int remainingSeconds = defaultCountdown;
    // Ticks once a second while the send-code button is locked
    @SuppressLint("HandlerLeak")
    Handler countdownHandler = new SafeHandler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Each tick above 1 lowers the count first and then shows the new value. From 31, the
            // first tick, which fires immediately, shows 30, and a count of 2 becomes 1 and shows
            // 1.
            if (ShortMessageLoginFragment.this.remainingSeconds > 1) {
                ShortMessageLoginFragment.this.remainingSeconds--;
                ShortMessageLoginFragment.this.sendCodeButton.setEnabled(false);
                ShortMessageLoginFragment.this.sendCodeButton.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_DISABLE_TEXT));
                SpannableString spannableString = new SpannableString(ShortMessageLoginFragment.this.remainingSeconds + "秒");
                // Only the digits get the headline colour: for 30 the span covers characters 0 to
                // 2, and the unit character after them keeps the disabled colour. Flag 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                spannableString.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT)), 0, String.valueOf(ShortMessageLoginFragment.this.remainingSeconds).length(), 33);
                ShortMessageLoginFragment.this.sendCodeButton.setText(spannableString);
            } else if (ShortMessageLoginFragment.this.remainingSeconds == 1) {
                ShortMessageLoginFragment.this.remainingSeconds = ShortMessageLoginFragment.defaultCountdown;
                ShortMessageLoginFragment.this.sendCodeButton.setText("重新发送");
                ShortMessageLoginFragment.this.sendCodeButton.setEnabled(true);
                ShortMessageLoginFragment.this.sendCodeButton.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
                ShortMessageLoginFragment.this.countdownTimer.cancel();
            }
        }
    };
    /**
     * Closes the host activity when the login-success action arrives, so this page also closes
     * when a login completes elsewhere. It is registered in registerLoginReceiver and unregistered
     * in onDestroyView.
     */
    private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("kugoudouge.com.kugou.android.user_login_success".equals(intent.getAction())) {
                ShortMessageLoginFragment.this.getActivity().finish();
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (this.thirdLoginView != null) {
            bundle.putInt("partnerid", this.thirdLoginView.getPartnerid());
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return layoutInflater.inflate(R.layout.short_msg_login_layout, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        initClickListeners();
        initViews(bundle);
        registerLoginReceiver();
        initPreAuth();
        // Registration comes after the views exist, because the SetPasswordEvent handler reads the
        // phone and code fields.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (this.preAuthHelper != null) {
            this.preAuthHelper.release();
        }
        IntentBroadcaster.unregisterReceiver(this.loginSuccessReceiver);
        if (this.thirdLoginView != null) {
            this.thirdLoginView.release();
            this.thirdLoginView = null;
        }
        if (this.eventLoginCallback != null) {
            this.eventLoginCallback.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideTips();
        }
    }

    public void onEventMainThread(KugouLoginEvent kugouLoginEvent) {
        // The event is ignored while the fragment is hidden, so a hidden instance does not start a
        // second login. The numeric userId is turned into a string for AccountUiState.login, and
        // eventLoginCallback receives the outcome.
        if (!isHidden() && kugouLoginEvent != null) {
            showProgressDialog("登录中，请稍候");
            AccountUiState accountUiState = new AccountUiState("其他");
            accountUiState.setCallback(this.eventLoginCallback);
            accountUiState.setSourceTag(this.source);
            accountUiState.login(false, 2, kugouLoginEvent.userName, kugouLoginEvent.userId + "", kugouLoginEvent.token, getActivity());
        }
    }

    /**
     * Every listener built here first reports the click to DataCollector and swallows anything it
     * throws, so the click is still handled even when tracking fails.
     */
    public void initClickListeners() {
        this.sendCodeClickListener = new View.OnClickListener() {
            public void handleClick(View view) {
                StatisticsReporter.report((StatisticsEvent) new BaseTask(ShortMessageLoginFragment.this.getContext(), StatisticsKeys.SMS_LOGIN_GET_CODE, "短信登录-点击获取短信验证码"));
                // A code is sent only after the strict phone check (11 digits) and the network
                // check pass. The countdown starts before the request, and the result handling
                // never stops it, so the button stays locked for the whole countdown whatever the
                // send result.
                if (ShortMessageLoginFragment.this.checkPhoneInput(true) && NetworkUtils.checkNetwork(ShortMessageLoginFragment.this.getActivity())) {
                    ShortMessageLoginFragment.this.startCountdown();
                    ShortMessageLoginFragment.this.requestSmsCode(new PhoneLoginRequest(ShortMessageLoginFragment.this.phoneEdit.getText()));
                }
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }
        };
        this.registerClickListener = new View.OnClickListener() {
            public void handleClick(View view) {
                // Registration opens only when a network is present, and it receives this
                // fragment's launch arguments.
                if (NetworkUtils.checkNetwork(ShortMessageLoginFragment.this.getActivity())) {
                    ShortMessageLoginFragment.this.startRegister(ShortMessageLoginFragment.this.getArguments());
                }
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }
        };
        this.loginCallback = new LoginCallback() {
            @Override
            public void onLoginFailed(UserData userData, LoadInfo loadInfo) {
                // Every failure is counted first, and then the code branches on errorCode.
                // Whichever branch runs, hideLoginProgress and loadInfo.complete run at the end,
                // so the form is enabled again; a null loadInfo, as passed from onSuccess and from
                // the Rx onError path, skips the reporting calls.
                UmsAgent.trackEventWithValue(ShortMessageLoginFragment.this.getActivity(), "KTV_LOGIN_FAIL", "7");
                if (errorCode != null && !"".equals(errorCode)) {
                    // Codes 20020 and 20021 clear the typed code and show an expired-code or
                    // wrong-code tip, offset by the width of the send button.
                    if ("20020".equals(errorCode)) {
                        if (ShortMessageLoginFragment.this.codeEdit != null) {
                            ShortMessageLoginFragment.this.codeEdit.setText("");
                        }
                        ShortMessageLoginFragment.this.codeEdit.setShowTipIcon(true);
                        ShortMessageLoginFragment.this.errorMessage = "验证码失效";
                        ShortMessageLoginFragment.this.showTipWithOffset(ShortMessageLoginFragment.this.codeEdit, ShortMessageLoginFragment.this.errorMessage, ShortMessageLoginFragment.this.sendCodeButton.getWidth());
                    } else if ("20021".equals(errorCode)) {
                        if (ShortMessageLoginFragment.this.codeEdit != null) {
                            ShortMessageLoginFragment.this.codeEdit.setText("");
                        }
                        ShortMessageLoginFragment.this.codeEdit.setShowTipIcon(true);
                        ShortMessageLoginFragment.this.errorMessage = "验证码错误";
                        ShortMessageLoginFragment.this.showTipWithOffset(ShortMessageLoginFragment.this.codeEdit, ShortMessageLoginFragment.this.errorMessage, ShortMessageLoginFragment.this.sendCodeButton.getWidth());
                    } else if ("34175".equals(errorCode)) {
                        // Several accounts share this number: let the user pick one
                        ShortMessageLoginFragment.this.checkAccountBinding();
                        // The load is marked as succeeded because the flow continues in the
                        // account picker instead of ending in an error.
                        if (loadInfo != null) {
                            loadInfo.succeed();
                        }
                    } else if ("34182".equals(errorCode)) {
                        // No account for this number yet: continue to registration
                        ShortMessageLoginFragment.this.startPhoneLoginRequest(ShortMessageLoginFragment.this.phoneEdit.getText(), ShortMessageLoginFragment.this.codeEdit.getText(), ShortMessageLoginFragment.this.extraToken);
                        // As with 34175, the load counts as succeeded because the flow moves on to
                        // the registration check.
                        if (loadInfo != null) {
                            loadInfo.succeed();
                        }
                    }
                }
                ShortMessageLoginFragment.this.hideLoginProgress();
                if (loadInfo != null) {
                    loadInfo.complete((Runnable) null);
                }
            }

            @Override
            public void onSuccess(UserData userData, int type) {
                super.onSuccess(userData, type);
                // A result with a zero user id, an empty token or an empty user name is treated as
                // a failure and sent through onLoginFailed with no load info, so the success steps
                // below never run for it.
                if (userData == null || userData.getUserId() == 0L || TextUtils.isEmpty(userData.getToken()) || TextUtils.isEmpty(userData.getUserName())) {
                    onLoginFailed(null, null);
                    return;
                }
                // For type 4, AccountHelper.onPhoneLogin runs only when there is no security URL,
                // and the success statistics are sent in either case.
                if (type == 4 && TextUtils.isEmpty(userData.getSecurityUrl())) {
                    AccountHelper.onPhoneLogin(ShortMessageLoginFragment.this.getActivity(), false);
                }
                if (type == 4) {
                    UmsAgent.trackEventWithValue(ShortMessageLoginFragment.this.getActivity(), "KTV_LOGIN_SUCCESS", "7");
                    if ("斗歌游客参赛".equals(ShortMessageLoginFragment.this.loginSourceType)) {
                        UmsAgent.trackEventWithOneParam(ShortMessageLoginFragment.this.getContext(), "ktv_visitor_login_success", "7", KtvPreferences.getBoolean("key_ktv_is_guest_match_enabled", false) ? "1" : "2");
                    }
                    StatisticsReporter.report((StatisticsEvent) new BaseTask(ShortMessageLoginFragment.this.getContext(), StatisticsKeys.SMS_LOGIN_SUCCESS, "短信登录-登陆成功"));
                }
                // Hosts launched with the from_net_list extra receive result code 20 before the
                // activity finishes.
                if (ShortMessageLoginFragment.this.getActivity().getIntent().getBooleanExtra("from_net_list", false)) {
                    ShortMessageLoginFragment.this.getActivity().setResult(20);
                }
                // The finish broadcast carries a successful result. The group event needs both
                // go_to_kuqun and a positive groupid; for example, a groupid of 0 posts nothing.
                IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.finish_login").putExtra("result_login", true));
                if (ShortMessageLoginFragment.this.getArguments() != null) {
                    if (ShortMessageLoginFragment.this.getArguments().getBoolean("go_to_vip")) {
                        IntentBroadcaster.sendBroadcast(new Intent("action_go_to_vip"));
                    }
                    boolean goToKuqun = ShortMessageLoginFragment.this.getArguments().getBoolean("go_to_kuqun", false);
                    int groupId = ShortMessageLoginFragment.this.getArguments().getInt("groupid", 0);
                    if (goToKuqun && groupId > 0) {
                        EventBus.getDefault().post(new KuqunLoginEvent(groupId, false));
                    }
                }
                ToastUtils.show(ShortMessageLoginFragment.this.context, true, "登录成功");
                // Only launches with from_first get LoginSuccessEvent. Every success that passed
                // the user-data check ends by finishing the host activity.
                if (ShortMessageLoginFragment.this.fromFirst) {
                    EventBus.getDefault().post(new LoginSuccessEvent());
                }
                ShortMessageLoginFragment.this.getActivity().finish();
            }

            @Override
            public Activity getHostActivity() {
                return ShortMessageLoginFragment.this.getActivity();
            }

            @Override
            public boolean isSilent() {
                return false;
            }
        };
        this.loginClickListener = new View.OnClickListener() {
            public void handleClick(View view) {
                ShortMessageLoginFragment.this.handleLoginClick();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }
        };
        this.refreshClickListener = new View.OnClickListener() {
            public void handleClick(View view) {
                // The refresh bar retries the phone-code login with the current field values and
                // extraToken.
                ShortMessageLoginFragment.this.loginWithPhoneCode();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }
        };
    }

    public void onEventMainThread(SetPasswordEvent setPasswordEvent) {
        // A null token is stored as "" before use, so extraToken is never null.
        if (setPasswordEvent != null) {
            if (setPasswordEvent.token == null) {
                setPasswordEvent.token = "";
            }
            this.extraToken = setPasswordEvent.token;
            // A login starts when codeType is 1, or when both fields are filled. For example, with
            // codeType 0, a phone number entered and an empty code, only a debug log is written.
            if (this.codeType == 1 || !(TextUtils.isEmpty(this.phoneEdit.getText()) || TextUtils.isEmpty(this.codeEdit.getText()))) {
                loginWithToken(setPasswordEvent.token);
            } else if (LogUtils.isDebug) {
                LogUtils.debug("dev-log", "收到跳过点击事件");
            }
        }
    }

    /**
     * Checks run in a fixed order: phone format, then a non-empty code, then privacy consent.
     * Because of the short-circuit, the code tip appears only once the phone number is valid. This
     * method is also reached from the Next and Done keyboard actions of the code field.
     */
    private void handleLoginClick() {
        if ("斗歌游客参赛".equals(this.loginSourceType)) {
            UmsAgent.trackEventWithOneParam(getContext(), "ktv_visitor_login_click", "7", KtvPreferences.getBoolean("key_ktv_is_guest_match_enabled", false) ? "1" : "2");
        }
        UmsAgent.trackEventWithValue(getActivity(), "KTV_LOGIN_CLICK", "7");
        if (!checkPhoneInput(true) || !validateCodeInput()) {
            UmsAgent.trackEventWithValue(getActivity(), "KTV_LOGIN_FAIL", "7");
        } else if (!isPrivacyChecked()) {
            // Without consent, the keyboard is hidden and a type-0 privacy dialog opens. Accepting
            // it calls doSmsLogin directly, so the field checks are not repeated.
            hideSoftInput();
            showPrivacyNotice(0);
        } else {
            doSmsLogin();
        }
    }

    /**
     * When QuickLoginChecker says a password must be set, the code is verified first and a
     * set-password screen opens on success. Otherwise the login goes straight through with
     * extraToken.
     */
    private void doSmsLogin() {
        StatisticsReporter.report((StatisticsEvent) new BaseTask(getContext(), StatisticsKeys.SMS_LOGIN_CLICK, "短信登录-点击登录"));
        reportLoginPageShow();
        if (QuickLoginChecker.isSetPasswordRequired()) {
            submitVerifyCode();
        } else {
            loginWithToken(this.extraToken);
        }
    }

    /**
     * Starts the carrier one-tap login through preAuthHelper; the statistics label comes from
     * quickLoginMode.
     */
    private void quickLogin() {
        this.preAuthHelper.startQuickLogin();
        reportLoginPageShow();
    }

    /**
     * Type 0 means the SMS path. Any other value is the carrier type from quick login, which
     * selects the carrier wording in the fallback toast. Without an activity only a toast is
     * shown; otherwise accepting the dialog runs doSmsLogin for 0 and quickLogin for anything
     * else.
     */
    private void showPrivacyNotice(final int type) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            if (type == 0) {
                ToastUtils.show(KGCommonApplication.getContext(), R.string.login_enable_kugou_copyright);
            } else {
                ToastUtils.show(KGCommonApplication.getContext(), "请先勾选页面下方的“同意" + getCarrierAgreementName() + "《用户协议》和《隐私条款》”");
            }
        } else {
            if (this.privacyNoticeDialog != null) {
                if (this.privacyNoticeDialog.isShowing()) {
                    this.privacyNoticeDialog.dismiss();
                }
                this.privacyNoticeDialog = null;
            }
            this.privacyNoticeDialog = new DougeLoginPrivacyNoticeDialog(activity, type, new Runnable() {
                @Override
                public void run() {
                    if (type == 0) {
                        ShortMessageLoginFragment.this.doSmsLogin();
                    } else {
                        ShortMessageLoginFragment.this.quickLogin();
                    }
                }
            });
            this.privacyNoticeDialog.show();
        }
    }

    /**
     * Local checks run before any network call: an empty code shows one error string and a
     * non-numeric code another. Only a numeric code shows the progress dialog and goes to
     * verifyCode, which dismisses that dialog in every outcome.
     */
    private void submitVerifyCode() {
        if (TextUtils.isEmpty(this.codeEdit.getText())) {
            this.codeEdit.setShowTipIcon(true);
            this.codeError = this.context.getString(R.string.v8_kg_verdify_code_error_2);
            showTipWithOffset(this.codeEdit, this.codeError, this.sendCodeButton.getWidth());
        } else if (!isNumeric(this.codeEdit.getText())) {
            this.codeEdit.setShowTipIcon(true);
            this.codeError = this.context.getString(R.string.v8_kg_verdify_code_error_1);
            showTipWithOffset(this.codeEdit, this.codeError, this.sendCodeButton.getWidth());
        } else {
            this.codeEdit.setShowTipIcon(false);
            showProgressDialog(getString(R.string.register_verifycode));
            verifyCode(this.codeEdit.getText());
        }
    }

    private void loginWithPhoneCode() {
        // Reached from the refresh bar. It makes the same login call as
        // loginWithToken(extraToken), except that progress is shown before the request is built.
        // The inherited loginInProgress flag is set once the login starts.
        if (NetworkUtils.checkNetwork(getActivity())) {
            showLoginProgress();
            AccountUiState accountUiState = new AccountUiState(this.loginSourceType);
            accountUiState.setFragment(this);
            accountUiState.setFromGuide(this.fromGuide);
            accountUiState.setCallback(this.loginCallback);
            accountUiState.login(this.phoneEdit.getText(), this.codeEdit.getText(), getContext(), this.extraToken);
            loginInProgress = true;
        }
    }

    private void submitSmsLogin(String accountId) {
        // Reached with the account id chosen in the account picker after error 34175. It stops
        // early when offline or when the code field is empty.
        if (NetworkUtils.checkNetwork(getActivity()) && validateCodeInput()) {
            showLoginProgress();
            AccountUiState accountUiState = new AccountUiState(this.loginSourceType);
            accountUiState.setFragment(this);
            accountUiState.setFromGuide(this.fromGuide);
            // The account id picked in the select dialog is carried in the verify state. This login
            // goes through login, without the extra token.
            PhoneLoginExtra verifyParam = new PhoneLoginExtra();
            verifyParam.setUserId(accountId);
            accountUiState.setVerifyState(verifyParam);
            accountUiState.setCallback(this.loginCallback);
            accountUiState.login(this.phoneEdit.getText(), this.codeEdit.getText(), getContext());
            loginInProgress = true;
        }
    }

    private void loginWithToken(String token) {
        // Starts the phone-plus-code login with the given token, and its outcome goes to
        // loginCallback. Nothing happens here when the network check fails.
        if (NetworkUtils.checkNetwork(getActivity())) {
            AccountUiState accountUiState = new AccountUiState(this.loginSourceType);
            accountUiState.setFragment(this);
            accountUiState.setFromGuide(this.fromGuide);
            accountUiState.setCallback(this.loginCallback);
            showLoginProgress();
            accountUiState.login(this.phoneEdit.getText(), this.codeEdit.getText(), getContext(), token);
            loginInProgress = true;
        }
    }

    /**
     * Reached after error 34182, or when the binding screen returns go_register. On status 1 it
     * opens the registration completion activity with the phone, code, token and source flags.
     */
    public void startPhoneLoginRequest(final String phone, final String code, final String token) {
        this.phoneLoginSubscription = Observable.create(new Observable.OnSubscribe<PhoneLoginResult>() {
            @Override
            public void call(Subscriber<? super PhoneLoginResult> subscriber) {
                // subscribeOn runs the verify call with type 5 on Schedulers.io; observeOn
                // delivers the result on the main thread, so handleResult can update views.
                subscriber.onNext(new PhoneLoginApi().verify(phone, code, 5));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PhoneLoginResult>() {
            public void handleResult(PhoneLoginResult result) {
                if (result != null && result.status == 1) {
                    Intent intent = new Intent();
                    // When the fragment has arguments, the keys are written into that same bundle
                    // and stay there after this call; a new bundle is used only when there are
                    // none.
                    Bundle arguments = ShortMessageLoginFragment.this.getArguments();
                    if (arguments == null) {
                        arguments = new Bundle();
                    }
                    arguments.putString(RegBaseFragment.KEY_PHONE, phone);
                    arguments.putString(RegBaseFragment.KEY_CODE, code);
                    arguments.putString(RegBaseFragment.KEY_TOKEN, token);
                    arguments.putBoolean(RegBaseFragment.KEY_FROM_SMS_LOGIN, true);
                    arguments.putBoolean("from_guide", ShortMessageLoginFragment.this.fromGuide);
                    arguments.putString("login_source_type", ShortMessageLoginFragment.this.loginSourceType);
                    intent.setClass(ShortMessageLoginFragment.this.getActivity(), RegByMobileCompleteActivity.class);
                    intent.putExtras(arguments);
                    ShortMessageLoginFragment.this.startActivity(intent);
                    ShortMessageLoginFragment.this.hideLoginProgress();
                    ShortMessageLoginFragment.this.loginInProgress = true;
                } else {
                    ShortMessageLoginFragment.this.hideLoginProgress();
                    // A null result becomes message "" and code 0, which falls through to the
                    // general toast path.
                    String message = result == null ? "" : result.message;
                    int resultCode = result == null ? 0 : result.code;
                    // Codes 20020 and 20021 keep the user on the page with the code cleared and a
                    // tip shown, and no toast appears.
                    if (resultCode == 20020 || resultCode == 20021) {
                        ShortMessageLoginFragment.this.errorMessage = LoginResponse.getLoginErrorTip(ShortMessageLoginFragment.this.getContext(), resultCode, message);
                        if (ShortMessageLoginFragment.this.codeEdit != null) {
                            ShortMessageLoginFragment.this.codeEdit.setText("");
                            ShortMessageLoginFragment.this.codeEdit.setShowTipIcon(true);
                        }
                        ShortMessageLoginFragment.this.showTipWithOffset(ShortMessageLoginFragment.this.codeEdit, ShortMessageLoginFragment.this.errorMessage, ShortMessageLoginFragment.this.sendCodeButton.getWidth());
                        return;
                    }
                    String tip = LoginResponse.getLoginErrorTip(ShortMessageLoginFragment.this.getContext(), resultCode, message);
                    ToastUtils.show(ShortMessageLoginFragment.this.getContext(), tip);
                    ShortMessageLoginFragment.this.loginInProgress = true;
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (ShortMessageLoginFragment.this.loginCallback != null) {
                    ShortMessageLoginFragment.this.loginCallback.onLoginFailed(null, null);
                }
            }

            @Override
            public void onNext(PhoneLoginResult result) {
                handleResult(result);
            }
        });
    }

    private void requestSmsCode(PhoneLoginRequest phoneLoginRequest) {
        // Used for the first send and for resends from the SMS check dialog. The sender runs on
        // Schedulers.io, the result is handled on the main thread, and the LoadInfo is marked
        // succeeded only for status 1.
        final LoadInfo loadInfo = LoadReporter.newBuilder().withFragment(this).build();
        this.quickLoginSubscription = Observable.just(phoneLoginRequest).subscribeOn(Schedulers.io()).map(new Func1<PhoneLoginRequest, SendCodeResult>() {
            @Override
            public SendCodeResult call(PhoneLoginRequest request) {
                // withCheckDialog is always true in this call, so the dialog-related branches
                // below depend only on the status and the error code.
                return new SendCodeResult(new SmsCodeSender().send(request, 5), true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SendCodeResult>() {
            public void handleSendResult(SendCodeResult sendCodeResult) {
                ShortMessageLoginFragment.this.dismissProgressDialog();
                LoginResponse loginResponse = sendCodeResult.response;
                // Status 1 moves focus to the code field and closes the check dialog if one is
                // showing.
                if (loginResponse != null && loginResponse.getStatus() == 1) {
                    if (loginResponse.getStatus() == 1) {
                        ShortMessageLoginFragment.this.codeEdit.getEditText().requestFocus();
                    }
                    if (sendCodeResult.withCheckDialog) {
                        ShortMessageLoginFragment.this.dismissSmsCheckDialog();
                    }
                    loadInfo.succeed();
                } else if (loginResponse == null || loginResponse.getStatus() != 0) {
                    ToastUtils.show(ShortMessageLoginFragment.this.getContext(), "发送验证码失败，请稍后再试");
                } else {
                    String tip = LoginResponse.getErrorTip(ShortMessageLoginFragment.this.getContext(), loginResponse.getErrorCode(), loginResponse.getErrorMessage());
                    // Error 20015 shows a toast and closes the check dialog, and 30709 opens the
                    // check dialog. Errors 20020 and 20021 refresh the dialog's code and show the
                    // tip inside it, and any other code shows a toast.
                    if (loginResponse.getErrorCode() == 20015) {
                        ToastUtils.show(ShortMessageLoginFragment.this.getContext(), tip);
                        ShortMessageLoginFragment.this.dismissSmsCheckDialog();
                    } else if (loginResponse.getErrorCode() == 30709) {
                        ShortMessageLoginFragment.this.hideTips();
                        ShortMessageLoginFragment.this.showSmsCheckDialog();
                    } else if (loginResponse.getErrorCode() == 20020 && sendCodeResult.withCheckDialog) {
                        ShortMessageLoginFragment.this.refreshSmsCheckCode();
                        ShortMessageLoginFragment.this.showSmsCheckError(tip);
                    } else if (loginResponse.getErrorCode() == 20021 && sendCodeResult.withCheckDialog) {
                        ShortMessageLoginFragment.this.refreshSmsCheckCode();
                        ShortMessageLoginFragment.this.showSmsCheckError(tip);
                    } else {
                        ToastUtils.show(ShortMessageLoginFragment.this.getContext(), tip);
                    }
                }
            }

            @Override
            public void call(SendCodeResult sendCodeResult) {
                handleSendResult(sendCodeResult);
            }
        });
    }

    /**
     * These three helpers check for null because the check dialog exists only after error 30709
     * has been received.
     */
    private void dismissSmsCheckDialog() {
        if (this.smsCheckDialog != null && this.smsCheckDialog.isShowing()) {
            this.smsCheckDialog.dismiss();
        }
    }

    private void refreshSmsCheckCode() {
        if (this.smsCheckDialog != null) {
            this.smsCheckDialog.refreshCode();
        }
    }

    private void showSmsCheckError(String message) {
        if (this.smsCheckDialog != null) {
            this.smsCheckDialog.showError(message);
        }
    }

    private void showSmsCheckDialog() {
        // Each call builds a new dialog after hiding the keyboard, and touching outside it does
        // not close it. It is closed by its negative button, by a status-1 send or by error 20015.
        hideSoftInput();
        this.smsCheckDialog = new SmsCheckDialog(getContext());
        this.smsCheckDialog.setCheckType("SmsCheckCode");
        this.smsCheckDialog.setDismissOnClickView(false);
        this.smsCheckDialog.setCanceledOnTouchOutside(false);
        this.smsCheckDialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onNegativeClick() {
                ShortMessageLoginFragment.this.smsCheckDialog.dismiss();
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
            }

            @Override
            public void onPositiveClick() {
                // The positive button resends only when checkInput passes, adding the typed check
                // code and key to the request; the result returns through the handler in
                // requestSmsCode.
                if (ShortMessageLoginFragment.this.smsCheckDialog.checkInput()) {
                    ShortMessageLoginFragment.this.showLoading(R.string.loading_tips);
                    ShortMessageLoginFragment.this.requestSmsCode(new PhoneLoginRequest(ShortMessageLoginFragment.this.phoneEdit.getText(), ShortMessageLoginFragment.this.smsCheckDialog.getInputCode(), ShortMessageLoginFragment.this.smsCheckDialog.getCheckKey()));
                }
            }
        });
        this.smsCheckDialog.show();
    }

    /**
     * Looks up the views, reads the launch arguments through initThirdLogin, and attaches the
     * listeners built in initClickListeners. The page ends in the SMS form, with the quick-login
     * area hidden until a pre-auth result shows it.
     */
    public void initViews(Bundle bundle) {
        this.phoneAuthCodeLoginText = (TextView) findViewById(R.id.comm_phone_auth_code_login);
        this.passwordLoginText = (TextView) findViewById(R.id.comm_password_login);
        this.loginWithPasswordText = (TextView) findViewById(R.id.btn_login_with_password);
        this.accountMobileText = (TextView) findViewById(R.id.comm_account_mobile);
        this.otherLoginTypeText = (TextView) findViewById(R.id.comm_other_login_type);
        this.quickLoginButton = (Button) findViewById(R.id.comm_quick_login);
        this.phoneEdit = (KGInputEditText) findViewById(R.id.short_msg_phone_num_edit);
        this.codeEdit = (KGInputEditText) findViewById(R.id.short_msg_login_code_edittext);
        this.sendCodeButton = (Button) findViewById(R.id.short_msg_login_send_code);
        this.loginButton = (Button) findViewById(R.id.short_msg_btn_login);
        this.registerText = (TextView) findViewById(R.id.btn_register);
        this.registerText.setVisibility(View.GONE);
        this.refreshBar = findViewById(R.id.refresh_bar);
        this.loginContainer = findViewById(R.id.login_container);
        this.quickLoginContainer = findViewById(R.id.quick_login_container);
        this.loginCopyrightContainer = findViewById(R.id.login_copyright_container);
        this.quickLoginCopyrightContainer = findViewById(R.id.quick_login_copyright_container);
        this.thirdLoginContainer = (LinearLayout) findViewById(R.id.comm_third);
        this.quickLoginLegalLink = (TextView) findViewById(R.id.comm_quick_login_legal_link);
        this.cmccCopyrightText = (TextView) findViewById(R.id.cmcc_copyright_server);
        initPhoneEdit();
        initCodeEdit();
        initThirdLogin(bundle);
        showThirdLoginArea(isQuickLoginAvailable());
        this.sendCodeButton.setOnClickListener(this.sendCodeClickListener);
        this.registerText.setOnClickListener(this.registerClickListener);
        this.loginButton.setOnClickListener(this.loginClickListener);
        this.refreshBar.setOnClickListener(this.refreshClickListener);
        ViewClickThrottle.clicks(this.sendCodeButton).throttleFirst(1L, TimeUnit.SECONDS);
        // A picked account goes straight into a phone-code login for that account id; cancelling
        // does nothing.
        this.accountSelectCallback = new AccountSelectDialog.AccountSelectListener() {
            @Override
            public void onAccountSelected(AccountItem accountItem) {
                ShortMessageLoginFragment.this.submitSmsLogin(accountItem.getAccountId());
            }

            @Override
            public void onCancel() {
            }
        };
        // These five views use this fragment's onClick, which dispatches on the view id in
        // handleViewClick.
        this.otherLoginTypeText.setOnClickListener(this);
        this.quickLoginButton.setOnClickListener(this);
        this.loginWithPasswordText.setOnClickListener(this);
        this.phoneAuthCodeLoginText.setOnClickListener(this);
        this.passwordLoginText.setOnClickListener(this);
        setQuickLoginVisible(false);
    }

    private void initThirdLogin(Bundle bundle) {
        // The launch arguments are read into fields before the ThirdLoginView is built, because it
        // receives loginSourceType and fromGuide. Without arguments those fields keep their
        // defaults, so loginSourceType stays null.
        if (getArguments() != null) {
            this.fromGuide = getArguments().getBoolean("from_guide", false);
            this.isFromVip = getArguments().getBoolean(CloudLoginFragment.KEY_FROM_VIP_FRAGMENT, false);
            this.fromFirst = getArguments().getBoolean("from_first", false);
            this.source = getArguments().getString("source", "");
            this.loginSourceType = getArguments().getString("login_source_type", "");
        }
        // The view is built only once; on later calls the existing view is reused and only
        // restored and rewired below.
        if (this.thirdLoginView == null) {
            this.thirdLoginView = new ThirdLoginView(this, this.loginCallback, this.context.getString(R.string.love_login_open_account), this.loginSourceType, true, ThirdLoginView.WEIBO_ENTRY, ThirdLoginView.QQ_ENTRY, ThirdLoginView.WECHAT_ENTRY);
            this.thirdLoginView.setLoginPage(2);
            this.thirdLoginContainer.addView(this.thirdLoginView);
            this.thirdLoginView.refreshIcons();
            this.thirdLoginView.setIsFromVIPFragment(this.isFromVip);
            this.thirdLoginView.setCurrentPage(0);
        }
        if (bundle != null) {
            // When restoring, this applies the partner id saved by onSaveInstanceState, or 0 if
            // none was saved.
            this.thirdLoginView.setPartnerid(bundle.getInt("partnerid", 0));
        }
        this.webEventTracker = new WebEventTracker(getActivity());
        if (!(getActivity() == null || getActivity().getIntent() == null)) {
            this.thirdLoginView.setWebEventConfig(getActivity().getIntent().getBooleanExtra("from_flexoweb_key", false), this.webEventTracker);
        }
        this.thirdLoginView.setFromGuide(this.fromGuide);
        // The next line requires the host activity to be KgUserLoginAndRegActivity, since the cast
        // fails otherwise, and it routes that activity's results to the ThirdLoginView handler.
        this.thirdLoginView.setQuickLoginFromWebType(getActivity().getIntent().getStringExtra("quick_login_from_web_type"));
        ((KgUserLoginAndRegActivity) getActivity()).setActivityResultHandler(this.thirdLoginView.getOnActivityResult());
    }

    private void showThirdLoginArea(boolean quickLoginAvailable) {
        this.registerText.setVisibility(View.GONE);
        this.thirdLoginContainer.setVisibility(View.VISIBLE);
    }

    private boolean isQuickLoginAvailable() {
        return UserInfoManager.getInstance().isQuickLoginAvailable();
    }

    private void initCodeEdit() {
        // Input type 3 is InputType.TYPE_CLASS_PHONE.
        this.codeEdit.getEditText().setInputType(3);
        this.codeEdit.setOnTextChanged(new KGInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // Typing clears the code tip only when one is showing, so a new code hides an
                // earlier error.
                if (ShortMessageLoginFragment.this.codeEdit.isTipShowing()) {
                    ShortMessageLoginFragment.this.codeEdit.setShowTipIcon(false);
                    ShortMessageLoginFragment.this.hideTips();
                }
            }
        });
        this.codeEdit.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Action ids 5 and 6 are EditorInfo.IME_ACTION_NEXT and IME_ACTION_DONE. Either
                // one submits the login as the button would, and any other action returns false
                // and is left to default handling.
                if (actionId != 5 && actionId != 6) {
                    return false;
                }
                ShortMessageLoginFragment.this.handleLoginClick();
                return true;
            }
        });
    }

    private void initPhoneEdit() {
        this.phoneEdit.getEditText().setInputType(3);
        this.phoneEdit.setOnFocusChangedListener(new KGInputEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                // Focus changes are ignored while the page is hidden. On gaining focus with the
                // tip icon on, the last error is shown again, and the lenient check follows:
                // leaving an empty field shows nothing, while a 7-digit entry shows the error.
                if (ShortMessageLoginFragment.this.isHidden()) {
                    return;
                }
                if (hasFocus && ShortMessageLoginFragment.this.phoneEdit.isTipShowing()) {
                    ShortMessageLoginFragment.this.showTip(ShortMessageLoginFragment.this.phoneEdit, ShortMessageLoginFragment.this.phoneError);
                }
                ShortMessageLoginFragment.this.checkPhoneInput(false);
            }
        });
        this.phoneEdit.setOnTextChanged(new KGInputEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // While typing, only non-digit characters raise the error. A number shorter than
                // 11 digits passes here and is rejected only by checkPhoneInput.
                if (TextUtils.isEmpty(text) || ShortMessageLoginFragment.this.isNumeric(text)) {
                    if (ShortMessageLoginFragment.this.phoneEdit.isTipShowing()) {
                        ShortMessageLoginFragment.this.phoneEdit.setShowTipIcon(false);
                        ShortMessageLoginFragment.this.hideTips();
                        return;
                    }
                    return;
                }
                ShortMessageLoginFragment.this.phoneEdit.setShowTipIcon(true);
                ShortMessageLoginFragment.this.phoneError = "请输入有效手机号码";
                ShortMessageLoginFragment.this.showTip(ShortMessageLoginFragment.this.phoneEdit, ShortMessageLoginFragment.this.phoneError);
            }
        });
        this.phoneEdit.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId != 5 && actionId != 6) {
                    return false;
                }
                // Next or Done on the phone field moves focus to the code field instead of
                // submitting.
                ShortMessageLoginFragment.this.codeEdit.getEditText().requestFocus();
                return true;
            }
        });
        // Prefills the number from the current_mobilephone argument, which requires the fragment
        // to have been given arguments.
        this.phoneEdit.setText(getArguments().getString("current_mobilephone", ""));
    }

    /**
     * A non-empty entry must be exactly 11 characters and all digits, so a 10-digit entry fails
     * with a tip. An empty field fails only when requireInput is true and otherwise returns true.
     * The strict form runs before sending and logging in, and the lenient form runs on focus
     * changes.
     */
    private boolean checkPhoneInput(boolean requireInput) {
        if (!TextUtils.isEmpty(this.phoneEdit.getText())) {
            if (this.phoneEdit.getText().length() != 11 || !isNumeric(this.phoneEdit.getText())) {
                this.phoneEdit.setShowTipIcon(true);
                this.phoneError = "请输入有效手机号码";
                showTip(this.phoneEdit, this.phoneError);
                return false;
            }
        } else if (requireInput) {
            this.phoneEdit.setShowTipIcon(true);
            this.phoneError = "请输入有效手机号码";
            showTip(this.phoneEdit, this.phoneError);
            return false;
        }
        return true;
    }

    /**
     * Checks only that a code is present; the digits-only check happens on the submitVerifyCode
     * path.
     */
    private boolean validateCodeInput() {
        if (!TextUtils.isEmpty(this.codeEdit.getText())) {
            return true;
        }
        this.codeEdit.setShowTipIcon(true);
        this.codeError = "验证码不能为空";
        showTipWithOffset(this.codeEdit, this.codeError, this.sendCodeButton.getWidth());
        return false;
    }

    private void verifyCode(final String code) {
        // Without a network, or in offline mode, the progress dialog is closed, a message is shown
        // and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            dismissProgressDialog();
            showToast(R.string.kg_no_network);
        } else if (NetworkUtils.isOfflineMode(this.context)) {
            dismissProgressDialog();
            DeviceUtils.showOfflineModeDialog(this.context);
        } else {
            // Any earlier verification is unsubscribed first, so only the latest result updates
            // the UI. The call runs on Schedulers.io with codeType as the type; status 1 opens the
            // set-password screen, while a null result or any other status shows the invalid-code
            // tip.
            RxUtils.unsubscribe(this.verifyCodeSubscription);
            this.verifyCodeSubscription = Observable.just(code).map(new Func1<String, PhoneLoginResult>() {
                @Override
                public PhoneLoginResult call(String verifyCode) {
                    return new PhoneLoginApi().verify(ShortMessageLoginFragment.this.phoneEdit.getText(), verifyCode, ShortMessageLoginFragment.this.codeType);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PhoneLoginResult>() {
                public void handleVerifyResult(PhoneLoginResult phoneLoginResult) {
                    ShortMessageLoginFragment.this.dismissProgressDialog();
                    if (phoneLoginResult == null || phoneLoginResult.status != 1) {
                        ShortMessageLoginFragment.this.codeEdit.setShowTipIcon(true);
                        ShortMessageLoginFragment.this.codeError = ShortMessageLoginFragment.this.context.getString(R.string.v8_kg_verdify_code_error_1);
                        ShortMessageLoginFragment.this.showTipWithOffset(ShortMessageLoginFragment.this.codeEdit, ShortMessageLoginFragment.this.codeError, ShortMessageLoginFragment.this.sendCodeButton.getWidth());
                        return;
                    }
                    MsgLoginSetPasswordActivity.start(ShortMessageLoginFragment.this.getContext());
                }

                @Override
                public void call(PhoneLoginResult phoneLoginResult) {
                    handleVerifyResult(phoneLoginResult);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    ShortMessageLoginFragment.this.dismissProgressDialog();
                    ShortMessageLoginFragment.this.showToast("系统错误，请稍后重试");
                }
            });
        }
    }

    /**
     * The first tick fires at delay 0 and then every 1000 ms on the Timer's own thread. Each tick
     * removes any queued message 1 before sending a new one, so at most one tick waits in the
     * handler's queue.
     */
    private void startCountdown() {
        this.countdownTimer = new Timer();
        this.countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ShortMessageLoginFragment.this.countdownHandler.removeMessages(1);
                ShortMessageLoginFragment.this.countdownHandler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    /**
     * Undoes showLoginProgress and also hides the refresh bar. It is called at the end of every
     * loginCallback failure and from the startPhoneLoginRequest result handler.
     */
    private void hideLoginProgress() {
        this.loginButton.setText("登录");
        this.refreshBar.setVisibility(View.GONE);
        this.loginButton.setEnabled(true);
        this.phoneEdit.setEnabled(true);
        this.codeEdit.setEnabled(true);
    }

    /**
     * Locks both fields and the login button so their values cannot change while a login is in
     * flight.
     */
    private void showLoginProgress() {
        this.loginButton.setText("登录中……");
        this.loginButton.setEnabled(false);
        this.phoneEdit.setEnabled(false);
        this.codeEdit.setEnabled(false);
    }

    /**
     * Reached from error 34175, it queries the accounts linked to the phone and code. A failed
     * query shows the invalid-code tip, a non-empty list opens the picker whose choice goes to
     * submitSmsLogin, and a successful but empty list shows a system-error toast.
     */
    public void checkAccountBinding() {
        this.accountChecker = new AccountLoginRequester();
        this.accountChecker.query(this.phoneEdit.getText(), this.codeEdit.getText(), new AccountLoginRequester.Callback() {
            @Override
            public void onResult(AccountCheckResult accountCheckResult) {
                if (accountCheckResult == null || !accountCheckResult.isSuccess()) {
                    ShortMessageLoginFragment.this.codeEdit.setShowTipIcon(true);
                    ShortMessageLoginFragment.this.codeError = ShortMessageLoginFragment.this.context.getString(R.string.v8_kg_verdify_code_error_1);
                    ShortMessageLoginFragment.this.showTipWithOffset(ShortMessageLoginFragment.this.codeEdit, ShortMessageLoginFragment.this.codeError, ShortMessageLoginFragment.this.sendCodeButton.getWidth());
                } else if (!accountCheckResult.accounts.isEmpty()) {
                    ArrayList<AccountItem> accounts = accountCheckResult.accounts;
                    ShortMessageLoginFragment.this.accountSelectDialog = new AccountSelectDialog(ShortMessageLoginFragment.this.getActivity(), accounts, ShortMessageLoginFragment.this.accountSelectCallback, 4, ShortMessageLoginFragment.this.phoneEdit.getText(), ShortMessageLoginFragment.this.codeEdit.getText());
                    ShortMessageLoginFragment.this.accountSelectDialog.show();
                } else {
                    ShortMessageLoginFragment.this.showToast("系统错误，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                ShortMessageLoginFragment.this.showToast("系统错误，请稍后重试");
            }
        });
    }

    /**
     * The other-login-type entry returns to the SMS form and sets ThirdLoginView to page 2, as
     * initThirdLogin does. The quick-login button needs consent and passes carrierType to the
     * dialog. Both password entries post LoginPageEvent(3), and the code-login entry only shows
     * the SMS form, leaving quickLoginMode unchanged.
     */
    public void handleViewClick(View view) {
        int id = view.getId();
        if (R.id.comm_other_login_type == id) {
            this.quickLoginMode = false;
            this.thirdLoginView.setLoginPage(2);
            setQuickLoginVisible(false);
            StatisticsReporter.report(EasyTraceCodes.OTHER_LOGIN_TYPE_CLICK);
        } else if (R.id.comm_quick_login == id) {
            if (!isPrivacyChecked()) {
                showPrivacyNotice(this.carrierType);
            } else {
                quickLogin();
            }
        } else if (R.id.btn_login_with_password == id || R.id.comm_password_login == id) {
            EventBus.getDefault().post(new LoginPageEvent(3));
        } else if (R.id.comm_phone_auth_code_login == id) {
            setQuickLoginVisible(false);
        }
    }

    /**
     * Operator types 1, 2 and 3 each select an agreement title. Any other value, including 0
     * before pre-auth, falls back to the same title as type 1.
     */
    private String getCarrierAgreementName() {
        int type = this.carrierType;
        if (type == 1) {
            return "《中国移动认证服务条款》";
        }
        if (type == 2) {
            return "《中国联通认证服务条款》";
        }
        if (type == 3) {
            return "《中国电信天翼账号服务条款》";
        }
        return "《中国移动认证服务条款》";
    }

    private void initPreAuth() {
        // Runs only where CommonUtils reports quick-login support. Otherwise preAuthHelper stays
        // null and setQuickLoginVisible(true) is never reached, because onResult below is its only
        // caller with true.
        if (CommonUtils.isQuickLoginSupported(getContext())) {
            this.preAuthHelper = new PreAuthHelper(this, this.loginSourceType);
            this.preAuthHelper.setCallback(new PreAuthCallbacks.Callback() {
                @Override
                public void onRegisterRequired(String token, TeleLoginInfo.TeleSecurityParam teleSecurityParam, String mobile, int operatorType, String authCode) {
                    // When no local accounts of type 3 exist, the flow goes to registration
                    // completion with the carrier token, mobile number, operator, auth code and
                    // security parameters. Otherwise the binding screen is started for result with
                    // request code 5678, which onActivityResult handles.
                    if (UserInfoManager.getInstance().getLocalAccounts(3, -1).isEmpty()) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString(RegBaseFragment.KEY_QUICK_TOKEN, token);
                        bundle.putString(RegBaseFragment.KEY_QUICK_MOBILE, mobile);
                        bundle.putInt(RegBaseFragment.KEY_OPERATOR_TYPE, operatorType);
                        bundle.putBoolean(RegBaseFragment.KEY_FROM_QUICK_LOGIN, true);
                        bundle.putString(RegBaseFragment.KEY_AUTH_CODE, authCode);
                        bundle.putString("login_source_type", ShortMessageLoginFragment.this.loginSourceType);
                        bundle.putParcelable(RegBaseFragment.KEY_TELE_SECURITY_PARAM, teleSecurityParam);
                        intent.setClass(ShortMessageLoginFragment.this.getActivity(), RegByMobileCompleteActivity.class);
                        intent.putExtras(bundle);
                        ShortMessageLoginFragment.this.getActivity().startActivity(intent);
                    } else {
                        BindLocalAccountActivity.setLoginExtras(false, false, ShortMessageLoginFragment.this.source, ShortMessageLoginFragment.this.loginSourceType, false);
                        BindLocalAccountActivity.startForResult(ShortMessageLoginFragment.this.getActivity(), token, teleSecurityParam, mobile, operatorType, authCode, 5678);
                        StatisticsReporter.report(EasyTraceCodes.BIND_LOCAL_ACCOUNT);
                    }
                }

                @Override
                public void onResult(OperatorInfo preAuthResult) {
                    // A result that arrives after the client-side timeout is only recorded as a
                    // quick-login failure, so a late result never switches the UI.
                    if (ShortMessageLoginFragment.this.preAuthTimeout) {
                        StatisticsReporter.report((StatisticsEvent) new BaseTask(EasyTraceCodes.QUICK_LOGIN_FAIL).setSvar1(ShortMessageLoginFragment.this.getCarrierName(preAuthResult.getOperatorType())).setSvar2("客户端手动超时"));
                        return;
                    }
                    // Otherwise the page switches to quick login: it stores the operator type,
                    // shows the number with a +86 prefix, moves the third-party view to page 1 and
                    // shows the agreement for that operator.
                    ShortMessageLoginFragment.this.carrierType = preAuthResult.getOperatorType();
                    ShortMessageLoginFragment.this.quickLoginMode = true;
                    ShortMessageLoginFragment.this.setQuickLoginVisible(true);
                    ShortMessageLoginFragment.this.accountMobileText.setText("+86 " + preAuthResult.getMobile());
                    if (ShortMessageLoginFragment.this.thirdLoginView != null) {
                        ShortMessageLoginFragment.this.thirdLoginView.setLoginPage(1);
                    }
                    ShortMessageLoginFragment.this.cmccCopyrightText.setText(ShortMessageLoginFragment.this.getCarrierAgreementName());
                    StatisticsReporter.report((StatisticsEvent) new BaseTask(StatisticsKeys.QUICK_LOGIN_READY).setSvar1(ShortMessageLoginFragment.this.getCarrierName(preAuthResult.getOperatorType())));
                }

                @Override
                public void onTimeout() {
                    // A timeout counts only while quick-login mode is not yet on; once quick login
                    // is shown, a timeout leaves it as it is.
                    if (!ShortMessageLoginFragment.this.quickLoginMode) {
                        ShortMessageLoginFragment.this.preAuthTimeout = true;
                    }
                }

                @Override
                public void onError(int type) {
                    // Pre-auth errors are reported only before quick-login mode is on, and an
                    // error type of 0 is never reported.
                    if (!ShortMessageLoginFragment.this.quickLoginMode && type != 0) {
                        StatisticsReporter.report((StatisticsEvent) new BaseTask(EasyTraceCodes.QUICK_LOGIN_FAIL).setSvar1(ShortMessageLoginFragment.this.getCarrierName(type)).setSvar2("预授权失败"));
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.thirdLoginView != null) {
            // ThirdLoginView re-checks its auth state on each resume.
            this.thirdLoginView.checkAuthState();
        }
        // The flag is cleared only when neither AccountUiState.isLoggingIn nor needThirdBind
        // is set.
        if (!AccountUiState.isLoggingIn && !AccountUiState.needThirdBind) {
            // Several paths set loginInProgress to true and leave it set, and this is the only
            // place shown that sets it back to false.
            loginInProgress = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        if (this.countdownHandler != null) {
            this.countdownHandler.removeCallbacksAndMessages(null);
        }
        if (this.smsCheckDialog != null) {
            this.smsCheckDialog.release();
        }
        if (this.thirdLoginView != null) {
            this.thirdLoginView.release();
            this.thirdLoginView = null;
        }
        if (this.accountChecker != null) {
            this.accountChecker.cancel();
        }
        if (this.accountSelectDialog != null) {
            this.accountSelectDialog.dismiss();
        }
        if (this.loginCallback != null) {
            this.loginCallback.release();
        }
        RxUtils.unsubscribe(this.phoneLoginSubscription, this.quickLoginSubscription, this.verifyCodeSubscription, this.pendingSubscription);
        hideSoftInput();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 5678 from the binding screen with RESULT_CANCELED (0) is handled, and
        // the progress dialog is closed first. go_register leads to startPhoneLoginRequest with
        // the current field values, and user_data goes to loginCallback.onAccountSuccess.
        // handleBindResult runs for any non-null intent, whichever of these branches applied.
        if (5678 == requestCode && resultCode == 0) {
            dismissProgressDialog();
            if (intent == null) {
                return;
            }
            if (intent.getBooleanExtra("go_register", false)) {
                startPhoneLoginRequest(this.phoneEdit.getText(), this.codeEdit.getText(), this.extraToken);
            } else if (intent.getParcelableExtra("user_data") != null) {
                UserData userData = (UserData) intent.getParcelableExtra("user_data");
                if (this.loginCallback != null) {
                    this.loginCallback.onAccountSuccess(userData, null);
                }
            }
            handleBindResult(intent.getExtras());
        }
    }

    private void handleBindResult(Bundle bundle) {
        // Acts only when first_account is present. The account type is looked up only when
        // from_bind_view is true; otherwise it stays 0, matches no branch and nothing happens.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("first_account"))) {
            String firstAccount = bundle.getString("first_account");
            boolean fromBindView = bundle.getBoolean("from_bind_view");
            int accountType = 0;
            if (fromBindView) {
                accountType = UserInfoManager.getInstance().getAccountType(firstAccount);
            }
            if (!TextUtils.isEmpty(firstAccount)) {
                // Types 3, 2 and 4 call loginWithWechat, loginWithQq and loginWithWeibo
                // respectively, each after marking the login as coming from a local account.
                if (accountType == 3) {
                    if (this.thirdLoginView != null) {
                        this.thirdLoginView.setFromLocalAccount(true);
                        this.thirdLoginView.loginWithWechat();
                    }
                } else if (accountType == 2) {
                    if (this.thirdLoginView != null) {
                        this.thirdLoginView.setFromLocalAccount(true);
                        this.thirdLoginView.loginWithQq();
                    }
                } else if (accountType == 4 && this.thirdLoginView != null) {
                    this.thirdLoginView.setFromLocalAccount(true);
                    this.thirdLoginView.loginWithWeibo();
                }
            }
        }
    }

    private void reportLoginPageShow() {
        // Called from doSmsLogin and quickLogin; the page label depends only on quickLoginMode at
        // the moment of the click.
        StatisticsReporter.report((StatisticsEvent) new BaseTask(getContext(), StatisticsKeys.LOGIN_CLICK).setSvar1(this.quickLoginMode ? "一键登录页" : "手机号登录页"));
    }

    public boolean isQuickLoginMode() {
        return this.quickLoginMode;
    }

    private void setQuickLoginVisible(boolean visible) {
        if (visible) {
            this.quickLoginContainer.setVisibility(View.VISIBLE);
            this.quickLoginCopyrightContainer.setVisibility(View.VISIBLE);
            this.loginContainer.setVisibility(View.GONE);
            this.loginCopyrightContainer.setVisibility(View.GONE);
            return;
        }
        this.quickLoginContainer.setVisibility(View.GONE);
        this.quickLoginCopyrightContainer.setVisibility(View.GONE);
        this.loginContainer.setVisibility(View.VISIBLE);
        this.loginCopyrightContainer.setVisibility(View.VISIBLE);
    }

    private void onLoginSuccess(UserData userData) {
        // The completion path for logins triggered by EventBus, and it needs non-null arguments. A
        // plain LoginSuccessEvent is posted for from_first and a second one carrying the value
        // when the value is positive, so both can fire. The security page opens only when there is
        // a security URL and the H5 checker flag is set, and the activity finishes in every case.
        dismissProgressDialog();
        boolean fromFirstPage = getArguments().getBoolean("from_first", false);
        int value = getArguments().getInt(LoginSuccessEvent.KEY_VALUE, 0);
        boolean withH5Checker = getArguments().getBoolean("login_with_h5_checker", false);
        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.finish_login").putExtra("result_login", true));
        loginInProgress = true;
        ToastUtils.show(this.context, true, "登录成功");
        if (fromFirstPage) {
            EventBus.getDefault().post(new LoginSuccessEvent());
        }
        if (value > 0) {
            EventBus.getDefault().post(new LoginSuccessEvent(value));
        }
        if (!TextUtils.isEmpty(userData.getSecurityUrl()) && withH5Checker) {
            ProtectCardHelper.show(this.context, "酷狗安全验证", userData.getSecurityUrl(), withH5Checker);
        }
        getActivity().finish();
    }

    private void registerLoginReceiver() {
        // Registered through IntentBroadcaster; onDestroyView unregisters the same receiver
        // instance.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kugoudouge.com.kugou.android.user_login_success");
        IntentBroadcaster.registerReceiver(this.loginSuccessReceiver, intentFilter);
    }

    private String getCarrierName(int type) {
        // Maps operator types 1, 2 and 3 to carrier labels for statistics; any other value,
        // including 0, gets the unknown label.
        if (type != 1) {
            return type != 2 ? type != 3 ? "未知" : "电信" : "联通";
        }
        return "移动";
    }

    @Override
    public void onClick(View view) {
        // Handles the five views registered at the end of initViews; tracking errors are swallowed
        // here, as in the other listeners.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleViewClick(view);
    }
}
