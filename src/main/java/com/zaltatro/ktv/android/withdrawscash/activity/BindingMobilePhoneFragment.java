package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.withdraw.GetVerificationCodeResult;
import com.zaltatro.dto.sing.withdraw.SaveMobilePhoneResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.GetVerificationCodeProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.SaveMobilePhoneProtocol;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;

/**
 * 绑定提现用的手机：输入手机号、取验证码、填验证码后经 SaveMobilePhoneProtocol 绑定。
 * key_next_target 为 1（还没设提现密码）时绑定后接着打开设置提现密码页。
 */
public class BindingMobilePhoneFragment extends KtvBaseTitleFragment {

    private EditText phoneInput;
    private EditText codeInput;
    private int nextTarget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        nextTarget = arguments == null ? 0 : arguments.getInt("key_next_target");
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText("绑定手机");
        root.addView(title);
        phoneInput = new EditText(inflater.getContext());
        phoneInput.setHint("请输入手机号");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phoneInput);
        Button getCode = new Button(inflater.getContext());
        getCode.setText("获取验证码");
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode(phoneInput.getText().toString().trim());
            }
        });
        root.addView(getCode);
        codeInput = new EditText(inflater.getContext());
        codeInput.setHint("请输入验证码");
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(codeInput);
        Button confirm = new Button(inflater.getContext());
        confirm.setText("绑定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind(phoneInput.getText().toString().trim(), codeInput.getText().toString().trim());
            }
        });
        root.addView(confirm);
        return root;
    }

    private static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.length() == 11 && TextUtils.isDigitsOnly(phone);
    }

    private void requestCode(String phone) {
        if (!isPhoneNumber(phone)) {
            ToastUtils.show(activity, "请输入正确的手机号");
            return;
        }
        new GetVerificationCodeProtocol(activity).requestGetVerificationCode(GlobalUser.getPlayerId(), phone,
                new GetVerificationCodeProtocol.GetVerificationCodeCallback() {
                    @Override
                    public void onSuccess(GetVerificationCodeResult result) {
                        if (isAlive()) {
                            ToastUtils.show(activity, "验证码已发送");
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (isAlive()) {
                            ToastUtils.show(activity, TextUtils.isEmpty(reason) ? "验证码发送失败" : reason);
                        }
                    }
                });
    }

    private void bind(String phone, String code) {
        if (!isPhoneNumber(phone)) {
            ToastUtils.show(activity, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(activity, "请输入验证码");
            return;
        }
        new SaveMobilePhoneProtocol(activity).requestSaveMobilePhone(GlobalUser.getPlayerId(), Long.parseLong(phone), code,
                new SaveMobilePhoneProtocol.SaveMobilePhoneCallback() {
                    @Override
                    public void onSuccess(SaveMobilePhoneResult result) {
                        if (!isAlive()) {
                            return;
                        }
                        ToastUtils.show(activity, "手机已绑定");
                        if (nextTarget == 1) {
                            RechargeUtil.startFragment(activity, "PasswordSettingFragment", null);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (isAlive()) {
                            ToastUtils.show(activity, TextUtils.isEmpty(reason) ? "绑定失败" : reason);
                        }
                    }
                });
    }
}
