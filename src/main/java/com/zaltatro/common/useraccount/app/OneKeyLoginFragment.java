/*
 * Runs the one-key quick login screen. onActivityCreated sets it up in a fixed order: read
 * arguments, bind views, build the legal text, create the third-party login view, register the
 * broadcast receiver, then show the cached quick-login account. The quick login button hands off
 * to thirdLoginView. The resulting KugouLoginEvent arrives over EventBus and starts an
 * AccountUiState login whose outcome returns through loginCallback. A registration-success
 * broadcast triggers an automatic login. Success broadcasts finish_login and closes the activity,
 * while the other option views post LoginPageEvent codes for the host to act on.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.common.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.base.TermsPageLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.loadinfo.LoadInfo;
import com.zaltatro.common.listener.tracking.WebEventTracker;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.app.quicklogin.KugouLoginEvent;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.event.EventThirdLoginBindPhone;
import com.zaltatro.common.useraccount.event.LoginPageEvent;
import com.zaltatro.common.useraccount.login.AccountUiState;
import com.zaltatro.common.useraccount.login.LoginCallback;
import com.zaltatro.common.useraccount.utils.ProtectCardHelper;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * The fragment is its own click listener, so every option view goes through onClick, which records
 * the click before onOptionClick dispatches by view id.
 */
@FragmentId(value = 832930643)
public class OneKeyLoginFragment extends CommonBaseAccountFragment implements View.OnClickListener {
    /**
     * Created once in initThirdLogin and set to null in onDestroyView, which is why most methods
     * check it for null; it supplies the loginConfig JSON and the platform login actions.
     */
    private ThirdLoginView thirdLoginView;
    private TextView titleView;
    private TextView nicknameView;
    private ImageView avatarView;
    private TextView otherLoginTypeView;
    private Button quickLoginButton;
    private LinearLayout thirdLayout;
    private LinearLayout quickLoginContainer;
    private View loadingView;
    private TextView legalLinkView;
    private View backButton;
    private TextView registerView;
    private TextView phoneAuthLoginView;
    private TextView passwordLoginView;
    /**
     * Both source fields default to an empty string when their argument key is missing, but stay
     * null when the fragment has no arguments at all; the code only reads them through
     * null-tolerant calls (equals on a literal, TextUtils.isEmpty).
     */
    private String loginSource;
    private String loginSourceType;
    // 注册后自动登录时跳过一次登录结果统计
    private boolean pendingLoginReport;
    /**
     * Read from the activity intent in initThirdLogin and passed, together with loginHelper, to
     * thirdLoginView.setWebEventConfig.
     */
    private boolean fromFlexoWeb;
    private WebEventTracker loginHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.onekey_quick_login_layout, container, false);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // greenrobot EventBus finds the onEvent and onEventMainThread handlers below by their
        // names; registration lasts from attach until onDetach.
        try {
            EventBus.getDefault().register(OneKeyLoginFragment.this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The partner id is kept so initThirdLogin can restore it on the recreated view; without a
        // view nothing is saved, and the restore falls back to 0.
        if (thirdLoginView != null) {
            outState.putInt("partnerid", thirdLoginView.getPartnerid());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UmsAgent.trackEvent(context, "KTV_LOGIN_SHOW");
        UmsAgent.trackEventWithValue(context, "ktv_is_force_login_in_login_page",
                (KtvPreferences.getBoolean("isForceLogin", false) ? "1" : "0"));
        // The order matters: loginSource must be read before initThirdLogin passes it to
        // setmSource, views must be bound before initLegalText and initThirdLogin use
        // legalLinkView and thirdLayout, and showQuickLoginInfo needs thirdLoginView to exist.
        readArguments();
        initViews();
        initLegalText();
        initThirdLogin(savedInstanceState);
        registerLoginReceiver();
        showQuickLoginInfo();
    }

    private void readArguments() {
        if (getArguments() != null) {
            loginSource = getArguments().getString("source", "");
            loginSourceType = getArguments().getString("login_source_type", "");
        }
    }

    public void initViews() {
        registerView = (TextView) findViewById(R.id.comm_register);
        // The register option is hidden but still gets the click listener, so its branch in
        // onOptionClick is only reachable if something makes it visible again.
        registerView.setVisibility(View.GONE);
        nicknameView = (TextView) findViewById(R.id.comm_account_mobile);
        avatarView = (ImageView) findViewById(R.id.comm_account_imageview);
        otherLoginTypeView = (TextView) findViewById(R.id.comm_other_login_type);
        quickLoginButton = (Button) findViewById(R.id.comm_quick_login);
        thirdLayout = (LinearLayout) findViewById(R.id.comm_third_layout);
        quickLoginContainer = (LinearLayout) findViewById(R.id.quick_login_container);
        loadingView = findViewById(R.id.quick_login_loading);
        legalLinkView = (TextView) this.findViewById(R.id.comm_quick_login_legal_link);
        phoneAuthLoginView = (TextView) this.findViewById(R.id.comm_phone_auth_code_login);
        passwordLoginView = (TextView) this.findViewById(R.id.comm_password_login);

        otherLoginTypeView.setOnClickListener(this);
        quickLoginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);

        phoneAuthLoginView.setOnClickListener(this);
        passwordLoginView.setOnClickListener(this);
        this.enableTitleDelegate();
        this.initDelegates();

        backButton = findViewById(R.id.kg_login_title_bar_btn_back);
        // The back button is hidden while the isForceLogin preference is true and shown otherwise.
        if (KtvPreferences.getBoolean("isForceLogin", false)) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tracking failure is swallowed so the close event is still logged and the
                // activity still finishes.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }

                UmsAgent.trackEvent(context, "ktv_login_close");
                if ("斗歌游客参赛".equals(loginSourceType)) {
                    UmsAgent.trackEvent(getContext(), "ktv_visitor_login_close");
                }

                hideSoftInput();
                getActivity().finish();

            }
        });

        titleView = (TextView) this.findViewById(R.id.common_title_bar_text);
        titleView.setVisibility(View.GONE);

        loadingView.setVisibility(View.GONE);
        quickLoginContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        if (thirdLoginView != null) {
            thirdLoginView.checkAuthState();
        }
        super.onResume();
    }

    /**
     * Falls back by posting LoginPageEvent(1) when there is no third login view, no network, an
     * empty loginConfig, or a missing or zero kg_userId. For example, a config of {"kg_userId":0}
     * posts the event and shows nothing. A JSON parse error is only printed, so no fallback event
     * is posted in that case.
     */
    private void showQuickLoginInfo() {
        if (thirdLoginView == null || !CommonUtils.isNetworkConnected(getContext()) || TextUtils.isEmpty(thirdLoginView.loginConfig)) {
            EventBus.getDefault().post(new LoginPageEvent(1));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(thirdLoginView.loginConfig);
            long userId = jsonObject.optLong("kg_userId", 0);
            if (userId == 0) {
                EventBus.getDefault().post(new LoginPageEvent(1));
                return;
            }
            String imgUrl = jsonObject.optString("kg_img", "");
            String nickname = jsonObject.optString("kg_nickname", "");
            // An empty or missing kg_nickname hides the nickname view instead of showing blank
            // text.
            if (TextUtils.isEmpty(nickname)) {
                nicknameView.setVisibility(View.GONE);
            } else {
                nicknameView.setVisibility(View.VISIBLE);
                nicknameView.setText(nickname);
            }
            // The avatar is cropped to a circle, and the same default drawable is used as both
            // placeholder and error image, so a pending or failed load both show the default
            // avatar.
            Glide.with(context).load(imgUrl).transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                    .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                    .error(R.drawable.kg_quick_login_default_user_avatar).into(avatarView);
            // The head frame decoration is looked up by the same kg_userId that passed the
            // non-zero check above.
            DecorationManager.getInstance().showHeadFrameOnView(avatarView, new UserIdentity(userId));
            showFromFlexoWeb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only after the quick-login info has been shown. The web type extra may be null when
     * the intent lacks it, and it is passed to loginByPlatform unchanged.
     */
    private void showFromFlexoWeb() {
        String type = getActivity().getIntent().getStringExtra("quick_login_from_web_type");

        if (thirdLoginView != null) {
            thirdLoginView.loginByPlatform(type);
        }
    }


    /**
     * Listens for the login-success, registration-success and finish-login actions; the receiver
     * is unregistered in onDestroyView.
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("kugoudouge.com.kugou.android.user_login_success");
        filter.addAction(RegBaseFragment.ACTION_REG_SUCCESS);
        filter.addAction(RegBaseFragment.ACTION_FINISH_LOGIN);
        IntentBroadcaster.registerReceiver(loginReceiver, filter);
    }

    /**
     * Builds the agreement text from a plain prefix plus one clickable span that opens the mobile
     * terms page, though the view is set to GONE at the end.
     */
    private void initLegalText() {
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append("同意");
        SpannableString certificationAgreement = new SpannableString("中国移动认证服务条款");

        this.applyLinkSpan(certificationAgreement, new ClickListenerSpan(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TermsPageLauncher.openMobileTerms(context);
            }
        }));

        content.append(certificationAgreement);

        legalLinkView.setText(content);
        // LinkMovementMethod is what routes taps to the ClickableSpan. The transparent highlight
        // colour stops a coloured box from flashing on the tapped text.
        legalLinkView.setMovementMethod(LinkMovementMethod.getInstance());
        legalLinkView.setHighlightColor(this.getContext().getResources().getColor(R.color.transparent));
        legalLinkView.setVisibility(View.GONE);
    }

    /**
     * Both spans cover the whole string from 0 to its length, so the entire term text is coloured
     * and clickable.
     */
    private void applyLinkSpan(SpannableString span, ClickListenerSpan clickSpan) {
        span.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.login_link_color)), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(clickSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Wraps a plain click listener so the text span records the click before delegating.
     * updateDrawState skips super, so the link keeps the ForegroundColorSpan colour rather than
     * the default link colour, and it has no underline.
     */
    class ClickListenerSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener clickListener;

        public ClickListenerSpan(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        public void dispatchClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void onClick(View widget) {
            try {
                DataCollector.getInstance().trackClick(widget);
            } catch (Throwable e) {
            }

            dispatchClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * The view is built only when absent and starts hidden via setVisible(false); its click
     * listener only records privacy agreement in the inherited privacyChecked field. The host
     * activity must be a KgUserLoginAndRegActivity, because the cast that registers the result
     * handler under key 1 fails otherwise.
     */
    private void initThirdLogin(Bundle savedInstanceState) {
        if (thirdLoginView == null) {
            thirdLoginView = new ThirdLoginView(this, loginCallback,
                    context.getString(R.string.love_login_open_account), "其他", true);
            thirdLoginView.setmSource(loginSource);
            thirdLayout.addView(thirdLoginView);
            thirdLoginView.refreshIcons();
            thirdLoginView.setCurrentPage(0);
            thirdLoginView.setVisible(false);
            thirdLoginView.setLoginClickListener(new ThirdLoginView.LoginClickListener() {
                @Override
                public void onPhoneLoginClick() {
                }

                @Override
                public void onAccountLoginClick() {
                }

                @Override
                public void onPrivacyAgreed() {
                    privacyChecked = true;
                }
            });
        }
        if (savedInstanceState != null) {
            thirdLoginView.setPartnerid(savedInstanceState.getInt("partnerid", 0));
        }

        ((KgUserLoginAndRegActivity) getActivity()).addActivityResultHandler(1, thirdLoginView.getOnActivityResult());

        // A new tracker is created on each call, and is handed to thirdLoginView only when the
        // activity and its intent are present.
        loginHelper = new WebEventTracker(getActivity());

        if (getActivity() != null && getActivity().getIntent() != null) {
            fromFlexoWeb = getActivity().getIntent().getBooleanExtra("from_flexoweb_key", false);
            thirdLoginView.setWebEventConfig(fromFlexoWeb, loginHelper);
        }
    }

    /**
     * 登录结果的回调
     */
    private LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onSuccess(UserData userData, int errorCode) {
            super.onSuccess(userData, errorCode);
            OneKeyLoginFragment.this.onLoginSuccess(userData);

        }

        @Override
        public void onLoginFailed(UserData userData, LoadInfo info) {
            super.onLoginFailed(userData, info);
        }

        @Override
        public void onRequestFailed(LoadInfo info) {
            super.onRequestFailed(info);
            dismissProgressDialog();
            reportLoginResult(false);
        }

        @Override
        public Activity getHostActivity() {
            return getActivity();
        }
    };

    /**
     * Skips exactly one report after pendingLoginReport is set, clearing the flag so the next
     * login reports normally. Events are sent only when the stored login type is 100. For example,
     * a success then logs KTV_LOGIN_SUCCESS with value "2" plus the visitor event, with "1" if
     * guest match is enabled and "2" otherwise.
     */
    private void reportLoginResult(boolean isSuccess) {
        if (pendingLoginReport) {
            pendingLoginReport = false;
            return;
        }

        if (AppPreferences.getInstance().getLoginType() == 100) {
            if (isSuccess) {
                UmsAgent.trackEventWithValue(context, "KTV_LOGIN_SUCCESS", "2");
                UmsAgent.trackEventWithOneParam(getContext(), "ktv_visitor_login_success", "2", KtvPreferences.getBoolean("key_ktv_is_guest_match_enabled", false) ? "1" : "2");
            } else {
                UmsAgent.trackEventWithValue(context, "KTV_LOGIN_FAIL", "2");
            }
        }
    }

    /**
     * Delivered on the main thread so the progress dialog can be shown; the event's credentials
     * start a login through the same loginCallback, with the numeric userId turned into a string.
     */
    public void onEventMainThread(KugouLoginEvent kugouLoginEvent) {
        if (kugouLoginEvent == null) return;
        showProgressDialog("登录中，请稍候");
        AccountUiState uiState = new AccountUiState("其他");
        uiState.setCallback(loginCallback);
        uiState.setSourceTag(loginSource);
        uiState.login(false, 2, kugouLoginEvent.userName, kugouLoginEvent.userId + "", kugouLoginEvent.token, getActivity());
    }

    /**
     * Opens the set-or-bind-phone screen for a first third-party login, forwarding the third-login
     * info from the event.
     */
    public void onEvent(EventThirdLoginBindPhone eventThirdLoginBindPhone) {
        Intent intent = new Intent(getContext(), SetOrBindPhoneActivity.class);
        intent.putExtra("is_jump_once", true);
        intent.putExtra("is_from", "is_from_third_first_login");
        intent.putExtra("extra_key_third_info", eventThirdLoginBindPhone.getThirdLoginInfo());
        startActivity(intent);
    }

    /**
     * When arguments are missing an empty Bundle is used, so every flag takes its default. Both
     * LoginSuccessEvent posts can fire: the plain one when from_first is true, and the keyed one
     * when the key is above 0. The activity finishes last, after the toast and any verify page are
     * started.
     */
    private void onLoginSuccess(UserData userData) {
        dismissProgressDialog();
        reportLoginResult(true);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        boolean booleanExtra = args.getBoolean("from_first", false);
        int resultKey = args.getInt(LoginSuccessEvent.KEY_VALUE, 0);
        boolean logiWithH5Checker = args.getBoolean("login_with_h5_checker", false);
        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.finish_login")
                .putExtra("result_login", true));
        ToastUtils.show(context, true, "登录成功");
        if (booleanExtra) {
            EventBus.getDefault().post(new LoginSuccessEvent());
        }
        if (resultKey > 0) {
            EventBus.getDefault().post(new LoginSuccessEvent(resultKey));
        }
        // The verify page opens only when the user data carries a non-empty verify URL and the H5
        // checker argument is true.
        if (!TextUtils.isEmpty(userData.getVerifyUrl()) && logiWithH5Checker) {

            ProtectCardHelper.show(context, "蓝鲸安全验证", userData.getVerifyUrl(), logiWithH5Checker);
        }

        getActivity().finish();
    }

    /**
     * Each option id maps to one action. Other-login, phone-code and password post LoginPageEvent
     * codes 2, 4 and 3, quick login delegates to thirdLoginView, and register starts the mobile
     * registration screen with the source when it is non-empty.
     */
    public void onOptionClick(View v) {
        if (R.id.comm_other_login_type == v.getId()) {
            EventBus.getDefault().post(new LoginPageEvent(2));
        } else if (R.id.comm_quick_login == v.getId()) {
            UmsAgent.trackEventWithValue(context, "KTV_LOGIN_CLICK", "2");
            if (thirdLoginView != null) {
                thirdLoginView.onKugouLoginClick();
            }
        } else if (R.id.comm_register == v.getId()) {
            Intent intentReg = new Intent(getActivity(), RegByMobileVerdifyActivity.class);
            if (!TextUtils.isEmpty(loginSource)) {
                intentReg.putExtra("source", loginSource);
            }
            intentReg.putExtra("login_source_type", "其他");
            startActivity(intentReg);
        } else if (R.id.comm_phone_auth_code_login == v.getId()) {
            EventBus.getDefault().post(new LoginPageEvent(4));
            if ("斗歌游客参赛".equals(loginSourceType)) {
                UmsAgent.trackEventWithOneParam(getContext(), "ktv_visitor_login_click", "7", KtvPreferences.getBoolean("key_ktv_is_guest_match_enabled", false) ? "1" : "2");
            }
        } else if (R.id.comm_password_login == v.getId()) {
            EventBus.getDefault().post(new LoginPageEvent(3));
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered here, matching its registration in onActivityCreated. The
        // third login view and the callback are released so they can no longer reach this
        // fragment.
        super.onDestroyView();
        IntentBroadcaster.unregisterReceiver(loginReceiver);
        if (thirdLoginView != null) {
            thirdLoginView.release();
            thirdLoginView = null;
        }
        if (loginCallback != null) {
            loginCallback.release();
        }
        if (thirdLoginView != null) {
            thirdLoginView.setLoginClickListener(null);
        }
    }

    /**
     * A login-success broadcast only finishes the activity. Registration success logs in with the
     * credentials held by ProgressCallback.instance. Finish-login re-sends the finish_login
     * broadcast with result_login true before finishing.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("kugoudouge.com.kugou.android.user_login_success".equals(action)) {
                getActivity().finish();
            } else if (RegBaseFragment.ACTION_REG_SUCCESS.equals(action)) {
                long userId = ProgressCallback.instance.getUserId();
                String token = ProgressCallback.instance.getToken();
                AccountUiState uiState = new AccountUiState("其他");
                uiState.setCallback(loginCallback);
                boolean isSkep = intent.getBooleanExtra(RegByUserNameFragment.EXTRA_SKIP_PHONE, false);
                // The source tag is applied only when a source exists and the registration did not
                // skip the phone step.
                if (!TextUtils.isEmpty(loginSource) && !isSkep) {
                    uiState.setSourceTag(loginSource);
                }
                // Set before login starts so the report triggered by this automatic login is
                // skipped once.
                pendingLoginReport = true;
                uiState.login(false, 2, ProgressCallback.instance.getAccountType(), "" + userId, token, context.getApplicationContext());
            } else if (RegBaseFragment.ACTION_FINISH_LOGIN.equals(action)) {
                IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.finish_login")
                        .putExtra("result_login", true));
                getActivity().finish();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 5678 with result code 0, which equals Activity.RESULT_CANCELED; a
        // null data intent ends handling here.
        if (requestCode == 5678 && resultCode == 0) {
            if (data == null) {
                return;
            }
            // A returned user_data parcel is reported through onAccountSuccess before the account
            // extras are examined.
            if (data.getParcelableExtra("user_data") != null) {
                UserData resultData = data.getParcelableExtra("user_data");
                if (loginCallback != null) {
                    loginCallback.onAccountSuccess(resultData, null);
                }
            }
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (!TextUtils.isEmpty(bundle.getString("first_account"))) {
                    String account = bundle.getString("first_account");
                    // 是否是绑定帐号
                    boolean fromBind = bundle.getBoolean("from_bind_view");
                    // The type stays 0 unless from_bind_view is true, so an account that did not
                    // come from the bind view always goes to the first-login screen. Types 3, 2
                    // and 4 call loginWithQq, loginWithWechat and loginWithWeibo.
                    int type = 0;
                    if (fromBind) {
                        type = UserInfoManager.getInstance().getAccountType(account);
                    }
                    if (!TextUtils.isEmpty(account)) {
                        if (type == 3) {
                            if (thirdLoginView != null) {
                                thirdLoginView.setFromLocalAccount(true);
                                thirdLoginView.loginWithQq();
                            }
                        } else if (type == 2) {
                            if (thirdLoginView != null) {
                                thirdLoginView.setFromLocalAccount(true);
                                thirdLoginView.loginWithWechat();
                            }
                        } else if (type == 4) {
                            if (thirdLoginView != null) {
                                thirdLoginView.setFromLocalAccount(true);
                                thirdLoginView.loginWithWeibo();
                            }
                        } else {
                            // The flags are written into the returned bundle, which is then
                            // forwarded whole to the first-login activity.
                            bundle.putBoolean("from_first", true);
                            bundle.putBoolean("from_guide", false);
                            Intent intent = new Intent(getActivity(), KgUserFirstLoginActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tracking failure is swallowed so the option action still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }

        onOptionClick(v);
    }
}
