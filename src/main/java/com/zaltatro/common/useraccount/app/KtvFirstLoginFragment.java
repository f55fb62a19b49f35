/*
 * Shows the first-login screen (login button, register button, back button and an embedded
 * third-party login view) and closes it once an account is signed in. onViewCreated reads the
 * fragment arguments and host intent extras, then builds one LoginSuccessCallback shared by the
 * ThirdLoginView and the broadcast-driven login. It routes activity results with request code 1 to
 * that view and registers for register-success and login-complete broadcasts. A register-success
 * broadcast logs in automatically with the cached new account, and the callback toasts, sets
 * results, finishes the host and may open the password screen. Between attach and detach it also
 * listens on EventBus to close itself or open phone binding.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.flexoweb.FlexoWebEvent;
import com.zaltatro.common.listener.tracking.WebEventTracker;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.TraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.event.EventThirdLoginBindPhone;
import com.zaltatro.common.useraccount.login.LoginCallback;
import com.zaltatro.common.useraccount.login.AccountUiState;
import com.zaltatro.common.userinfo.ModifyPasswordActivity;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * k歌第一次登录
 */
public class KtvFirstLoginFragment extends CommonBaseAccountFragment implements View.OnClickListener {

    /**
     * Built only on the first onViewCreated, when still null; onDestroy releases it and
     * onSaveInstanceState saves its partner id.
     */
    private ThirdLoginView thirdLoginView;
    /**
     * Read from the "source" argument and passed to the third-party view, the register screen and,
     * in some cases, the auto-login as its source tag.
     */
    private String source;
    /**
     * Shared by the third-party view and the broadcast-triggered login; released in onDestroy.
     */
    private LoginCallback loginCallback;
    /**
     * Captured in onViewCreated and returned by LoginSuccessCallback.getHostActivity, so it is
     * null before then.
     */
    private Activity activity;
    private boolean fromVipFragment = false;
    /**
     * Taken from the host intent's "from_flexoweb_key"; when true, a successful login whose user
     * name lacks "kgopen" is reported to titleHelper.
     */
    private boolean fromFlexoWeb = false;
    private boolean goToCloudKey = false;
    private FlexoWebEvent titleHelper;
    /**
     * When the host intent sets "go_to_modify_password", ModifyPasswordActivity opens after a
     * successful login.
     */
    private boolean goToModifyPassword = false;
    /**
     * Set by the receiver just before its automatic login; the callback reads it to skip the
     * success toast once, then clears it.
     */
    private boolean isLoginFromBroadcast = false;
    /**
     * Defaults to "" when the argument is absent, and is passed to every login or register path.
     */
    private String loginSourceType;

    /**
     * Any exception from register, such as EventBus refusing a second registration of the same
     * subscriber, is swallowed so attaching still completes.
     */
    public void onAttach(Activity attachedActivity) {
        super.onAttach(attachedActivity);

        try {
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
            ;
        }

    }

    /**
     * Pairs with the registration in onAttach so events stop reaching a detached fragment.
     */
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();

    }

    /**
     * A login that succeeds elsewhere posts this event, and this screen closes in response.
     */
    public void onEvent(LoginSuccessEvent event){
        finish();
    }

    /**
     * A third-party login that needs a phone number opens SetOrBindPhoneActivity and passes the
     * third-party info along.
     */
    public void onEvent(EventThirdLoginBindPhone event){
        Intent intent = new Intent(this.getContext(), SetOrBindPhoneActivity.class);
        intent.putExtra("is_jump_once", true);
        intent.putExtra("is_from", "is_from_third_first_login");
        intent.putExtra("extra_key_third_info", event.getThirdLoginInfo());
        this.startActivity(intent);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_first_login_layout, container, false);
    }

    /**
     * Stores the view's partner id so onViewCreated can restore it after recreation; a missing key
     * reads back as 0.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.thirdLoginView != null) {
            outState.putInt("partnerid", this.thirdLoginView.getPartnerid());
        }

    }

    public void onDestroy() {
        // The receiver goes first so no late register broadcast can start a login on the callback
        // released below.
        if (loginReceiver != null) {
            IntentBroadcaster.unregisterReceiver(loginReceiver);
        }

        if (this.thirdLoginView != null) {
            this.thirdLoginView.release();
        }

        if (loginCallback != null) {
            this.loginCallback.release();
        }
        
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        // Checks the third-party authorization state again each time the screen comes back to the
        // foreground.
        if (thirdLoginView != null) {
            this.thirdLoginView.checkAuthState();
        }

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DeviceUtils.adjustTitleBar(view.findViewById(R.id.common_title_bar), this.getContext());
        // Arguments are read before the ThirdLoginView is built because its constructor needs
        // loginSourceType and setmSource needs source.
        if (this.getArguments() != null) {
            this.source = this.getArguments().getString("source");
            this.loginSourceType = this.getArguments().getString("login_source_type","");
        }

        this.loginCallback = new KtvFirstLoginFragment.LoginSuccessCallback();
        if (this.thirdLoginView == null) {
            this.thirdLoginView = new ThirdLoginView(this, this.loginCallback, getContext().getString(R.string.love_login_open_account),this.loginSourceType);
            this.thirdLoginView.setmSource(this.source);
            ((LinearLayout) this.findViewById(R.id.comm_third)).addView(this.thirdLoginView);
            this.thirdLoginView.setCurrentPage(2);
        }

        if (savedInstanceState != null) {
            // Runs after the view exists and overrides any partner id it starts with, using the
            // value saved in onSaveInstanceState.
            this.thirdLoginView.setPartnerid(savedInstanceState.getInt("partnerid", 0));
        }

        if (this.getArguments() != null) {
            this.fromVipFragment = this.getArguments().getBoolean(CloudLoginFragment.KEY_FROM_VIP_FRAGMENT, false);
            this.thirdLoginView.setIsFromVIPFragment(this.fromVipFragment);
        }

        this.activity = this.getActivity();
        this.setupViews(view);
        this.goToCloudKey = this.getActivity().getIntent().getBooleanExtra("go_to_cloud_key", false);
        this.goToModifyPassword = this.getActivity().getIntent().getBooleanExtra("go_to_modify_password", false);
        this.titleHelper = new WebEventTracker(this.getActivity());
        ((KgUserLoginAndRegActivity) this.getActivity()).addActivityResultHandler(1, this.thirdLoginView.getOnActivityResult());
        if (this.getActivity() != null && this.getActivity().getIntent() != null) {
            this.fromFlexoWeb = this.getActivity().getIntent().getBooleanExtra("from_flexoweb_key", false);
            this.thirdLoginView.setWebEventConfig(this.fromFlexoWeb, this.titleHelper);
        }

        // A null "quick_login_from_web_type" extra is passed through as null.
        this.applyQuickLoginType();
        // Registered last, after loginCallback exists, so a broadcast cannot start a login before
        // the callback is ready.
        IntentFilter filter = new IntentFilter();
        filter.addAction(RegBaseFragment.ACTION_REGISTER_SUCCESS);
        filter.addAction(RegBaseFragment.ACTION_LOGIN_COMPLETE);
        IntentBroadcaster.registerReceiver(this.loginReceiver, filter);

    }

    private void setupViews(View view) {
        View titleBar = view.findViewById(R.id.common_title_bar);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.btn_register).setOnClickListener(this);
        view.findViewById(R.id.common_title_bar_btn_back).setOnClickListener(this);
        DeviceUtils.fitStatusBarInParent(titleBar, this.getActivity(), titleBar.getParent());
    }

    private void applyQuickLoginType() {
        String quickLoginType = this.getActivity().getIntent().getStringExtra("quick_login_from_web_type");
        this.thirdLoginView.setQuickLoginFromWebType(quickLoginType);
    }

    /**
     * Turns a finished registration into an automatic login, and a finished login into closing the
     * whole login flow.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (RegBaseFragment.ACTION_REGISTER_SUCCESS.equals(action)) {
                // 用户 id 是 long，原先截成 int 会登录成别的 id
                long userId = RegisterUserCache.userData.getUserId();
                // RegisterUserCache.userData must be filled before ACTION_REGISTER_SUCCESS is
                // sent, or these reads fail.
                String token = RegisterUserCache.userData.getToken();
                // Set before login() so that, if the callback runs, it skips the "登录成功" toast for
                // this login.
                KtvFirstLoginFragment.this.isLoginFromBroadcast = true;
                KtvFirstLoginFragment.this.pendingResultText = "";
                AccountUiState loginHelper = new AccountUiState(KtvFirstLoginFragment.this.loginSourceType);
                loginHelper.setCallback(KtvFirstLoginFragment.this.loginCallback);
                loginHelper.setFromVipFragment(KtvFirstLoginFragment.this.fromVipFragment);
                boolean fromUserNameReg = intent.getBooleanExtra(RegByUserNameFragment.EXTRA_FROM_USERNAME_REG, false);
                // The source tag is added only when a source exists and the registration did not
                // come from the user-name form.
                if (!TextUtils.isEmpty(KtvFirstLoginFragment.this.source) && !fromUserNameReg) {
                    loginHelper.setSourceTag(KtvFirstLoginFragment.this.source);
                }

                // The user id goes in as decimal text, for example 123456789 becomes "123456789",
                // and the application context is used for the request.
                loginHelper.login(false, 2, RegisterUserCache.userData.getUserName(), "" + userId, token, context.getApplicationContext());
            } else if (RegBaseFragment.ACTION_LOGIN_COMPLETE.equals(action)) {
                // Tells listeners of the finish_login action that login succeeded, then closes the
                // host activity.
                IntentBroadcaster.sendBroadcast((new Intent("kugoudouge.com.kugou.android.action.finish_login")).putExtra("result_login", true));
                KtvFirstLoginFragment.this.getActivity().finish();
            }

        }
    };
    /**
     * Cleared to "" by the receiver before each automatic login.
     */
    private String pendingResultText = "";

    public boolean hasPlayingBar() {
        return false;
    }

    public boolean hasMenu() {
        return false;
    }

    /**
     * Dispatches by view id; the login and register buttons first send a trace event, and back
     * closes the fragment.
     */
    public void onButtonClick(View view) {
        if (view.getId() == R.id.btn_login) {
            BackgroundServiceUtil.trace((new BaseTask(this.getActivity(), TraceEvents.FIRST_LOGIN_CLICK)));
            this.openFirstLoginActivity();
        } else if (view.getId() == R.id.btn_register) {
            BackgroundServiceUtil.trace((new BaseTask(this.getActivity(), TraceEvents.FIRST_REGISTER_CLICK)));
            this.openRegisterActivity();
        } else if (view.getId() == R.id.common_title_bar_btn_back) {
            this.finish();
        }

    }

    private void openFirstLoginActivity() {
        // getArguments returns the fragment's own bundle when present, so "from_first" is written
        // into it and stays there for later calls.
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }

        arguments.putBoolean("from_first", true);
        Intent intent = new Intent(this.getActivity(), KgUserFirstLoginActivity.class);
        intent.putExtras(arguments);
        this.startActivity(intent);
    }

    private void openRegisterActivity() {
        // Source is added only when non-empty, while login_source_type is always sent, even as "".
        Intent intent = new Intent(this.getActivity(), RegByMobileVerdifyActivity.class);
        if (!TextUtils.isEmpty(this.source)) {
            intent.putExtra("source", this.source);
        }
        intent.putExtra("login_source_type",this.loginSourceType);
        this.startActivity(intent);
    }

    public void onClick(View view) {
        // Click tracking may throw anything; it is caught so the button action below still runs.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable ignored) {
            ;
        }

        this.onButtonClick(view);
    }

    /**
     * Login result handler shared by the third-party view and the broadcast login; it also gives
     * them the host activity.
     */
    private class LoginSuccessCallback extends LoginCallback {

        public void onSuccess(UserData data, int type) {
            super.onSuccess(data, type);
            // Success needs a non-zero id plus a non-empty name and token; any other data is
            // passed to onLoginFailed(null, null).
            if (data != null && data.getUserId() != 0 && !TextUtils.isEmpty(data.getUserName()) && !TextUtils.isEmpty(data.getToken())) {
                // Accounts whose user name contains "kgopen" are never reported to the embedded
                // web page.
                if (!data.getUserName().contains("kgopen") && KtvFirstLoginFragment.this.getActivity() != null && KtvFirstLoginFragment.this.getActivity().getIntent() != null && KtvFirstLoginFragment.this.fromFlexoWeb) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug("PanBC", "内嵌页登录成功");
                    }

                    KtvFirstLoginFragment.this.titleHelper.onThirdLoginSuccess(KtvFirstLoginFragment.this.getActivity().getIntent().getStringExtra("title_from_flexoweb_key"));
                }

                // A host opened with "from_net_list" gets result code 20 before it finishes.
                if (KtvFirstLoginFragment.this.getActivity().getIntent().getBooleanExtra("from_net_list", false)) {
                    KtvFirstLoginFragment.this.getActivity().setResult(20);
                }

                if (!KtvFirstLoginFragment.this.isLoginFromBroadcast) {
                    ToastUtils.show(KGCommonApplication.getContext(), true, "登录成功");
                } else {
                    KtvFirstLoginFragment.this.isLoginFromBroadcast = false;
                    
                }

                // The host is finished before ModifyPasswordActivity is started from this
                // fragment.
                KtvFirstLoginFragment.this.getActivity().finish();
                if (KtvFirstLoginFragment.this.goToModifyPassword) {
                    Intent intent = new Intent(KtvFirstLoginFragment.this.getActivity(), ModifyPasswordActivity.class);
                    KtvFirstLoginFragment.this.startActivity(intent);
                }
            } else {
                this.onLoginFailed(null, null);
            }

        }

        public Activity getHostActivity() {
            return KtvFirstLoginFragment.this.activity;
        }
    }
}
