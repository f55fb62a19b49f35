package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zaltatro.common.R;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.loadinfo.LoadInfo;
import com.zaltatro.common.useraccount.entity.LoginResponse;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.event.LoginPageEvent;
import com.zaltatro.common.useraccount.login.AccountUiState;
import com.zaltatro.common.useraccount.login.LoginCallback;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 帐号密码登录页：帐号和密码经 AccountUiState 的密码登录（登录方式 1）发往配置的登录地址。
 * 空的输入框像验证码登录页那样在框旁提示；登录成功后关闭登录页，“验证码登录”回到验证码登录页。
 */
public class CloudLoginFragment extends CommonBaseAccountFragment implements View.OnClickListener {
    /**
     * 参数：从会员页打开
     */
    public static final String KEY_FROM_VIP_FRAGMENT = "key_from_vip_fragment";

    KGInputEditText accountEdit;
    KGInputEditText passwordEdit;
    Button loginButton;

    // 网络失败时 LoginCallback 提示后也走 onLoginFailed（没有结果）
    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onSuccess(UserData userData, int type) {
            ToastUtils.show(context, true, "登录成功");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @Override
        public void onLoginFailed(UserData userData, LoadInfo loadInfo) {
            if (userData != null) {
                ToastUtils.show(context, LoginResponse.getLoginErrorTip(context, userData.getErrorCode(), null));
            }
            showLoginProgress(false);
        }

        @Override
        public Activity getHostActivity() {
            return getActivity();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cloud_login_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountEdit = (KGInputEditText) view.findViewById(R.id.cloud_login_account_edit);
        passwordEdit = (KGInputEditText) view.findViewById(R.id.cloud_login_password_edit);
        passwordEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        loginButton = (Button) view.findViewById(R.id.cloud_login_btn);
        loginButton.setOnClickListener(this);
        view.findViewById(R.id.comm_phone_auth_code_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.comm_phone_auth_code_login) {
            EventBus.getDefault().post(new LoginPageEvent(4));
        } else if (checkInput(accountEdit, "请输入帐号") && checkInput(passwordEdit, "请输入密码")
                && NetworkUtils.checkNetwork(getActivity())) {
            hideSoftInput();
            showLoginProgress(true);
            AccountUiState accountUiState = new AccountUiState(getArguments() == null ? "" : getArguments().getString("login_source_type", ""));
            accountUiState.setFragment(this);
            accountUiState.setCallback(loginCallback);
            accountUiState.login(false, 1, accountEdit.getText().trim(), null, passwordEdit.getText(), getContext());
            loginInProgress = true;
        }
    }

    private boolean checkInput(KGInputEditText input, String tip) {
        boolean empty = TextUtils.isEmpty(input.getText());
        input.setShowTipIcon(empty);
        if (empty) {
            showTip(input, tip);
        }
        return !empty;
    }

    private void showLoginProgress(final boolean inProgress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginButton.setText(inProgress ? "登录中……" : "登录");
                loginButton.setEnabled(!inProgress);
                accountEdit.setEnabled(!inProgress);
                passwordEdit.setEnabled(!inProgress);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideTips();
        }
    }

    @Override
    public void onDestroyView() {
        loginCallback.release();
        super.onDestroyView();
    }
}
