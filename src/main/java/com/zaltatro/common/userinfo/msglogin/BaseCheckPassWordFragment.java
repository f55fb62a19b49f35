package com.zaltatro.common.userinfo.msglogin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment;
import com.zaltatro.common.useraccount.utils.Encryptor;
import com.zaltatro.common.useraccount.widget.CheckPasswordImageView;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 设置密码页的基类：密码和确认密码两个输入框，校验后把密码（用配置的公钥加密）提交给帐号服务，
 * 成功时以服务端给的token回调onCheckSuccess。子类在initFragment()里依次完成数据、标题、视图和监听。
 */
public abstract class BaseCheckPassWordFragment extends CommonBaseAccountFragment {
    /**
     * 设置密码的地址，回答 {"status":1,"data":{"token":"..."}}
     */
    public static final ConfigKey SET_PASSWORD_URL = new ConfigKey("useraccount.url.set_password");
    private static final String DEFAULT_URL = "http://login.user.example/v1/set_password";

    protected KGInputEditText passwordEditText;
    protected KGInputEditText verifyPasswordEditText;
    protected CheckPasswordImageView passwordToggle;
    private Subscription requestSubscription;

    protected void initFragment() {
        onInitData();
        initTitle();
        initViews();
        bindListeners();
    }

    protected void onInitData() {
    }

    protected void initTitle() {
    }

    protected void setTitleText(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    protected void initViews() {
    }

    protected void bindListeners() {
    }

    /**
     * 子类处理页面视图的钩子
     */
    protected void onViewCreated(View view) {
    }

    public KGInputEditText getPasswordInput() {
        return passwordEditText;
    }

    public KGInputEditText getVerifyPasswordInput() {
        return verifyPasswordEditText;
    }

    public void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 密码6到16位、两次输入相同；不符合时在输入框旁提示
     */
    protected boolean isPasswordValid() {
        String password = passwordEditText.getText();
        if (password.length() < 6 || password.length() > 16) {
            passwordEditText.setShowTipIcon(true);
            showTip(passwordEditText, "密码长度为6-16位");
            return false;
        }
        if (!password.equals(verifyPasswordEditText.getText())) {
            verifyPasswordEditText.setShowTipIcon(true);
            showTip(verifyPasswordEditText, "两次输入的密码不一致");
            return false;
        }
        passwordEditText.setShowTipIcon(false);
        verifyPasswordEditText.setShowTipIcon(false);
        hideTips();
        return true;
    }

    /**
     * @param fromMsgLogin 短信登录后设置的密码
     */
    protected void requestSetPassword(String password, final boolean fromMsgLogin) {
        showProgressDialog("正在设置密码");
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
        }
        requestSubscription = Observable.just(password).map(new Func1<String, String>() {
            @Override
            public String call(String pwd) {
                String url = MainConfigManager.getInstance().getString(SET_PASSWORD_URL);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("pwd", Encryptor.encrypt(pwd, MainConfigManager.getInstance().getString(ConfigKeys.USER_ENCRYPT_KEY)));
                params.put("from_msg_login", fromMsgLogin ? 1 : 0);
                KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, SET_PASSWORD_URL,
                        TextUtils.isEmpty(url) ? DEFAULT_URL : url, params);
                if (response == null || response.getResponseBytes() == null) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
                    JSONObject data = json.optJSONObject("data");
                    return json.optInt("status") == 1 && data != null ? data.optString("token") : null;
                } catch (Exception e) {
                    return null;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String token) {
                dismissProgressDialog();
                if (token == null) {
                    ToastUtils.show(context, "设置密码失败，请稍后重试");
                } else {
                    onCheckSuccess(token);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissProgressDialog();
                ToastUtils.show(context, "设置密码失败，请稍后重试");
            }
        });
    }

    /**
     * 密码设置成功，token用于继续登录
     */
    protected void onCheckSuccess(String token) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestSubscription != null) {
            requestSubscription.unsubscribe();
        }
    }
}
