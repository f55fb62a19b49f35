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
import com.zaltatro.dto.sing.withdraw.SavePwdResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.SavePwdProtocol;

/**
 * 设置提现密码：输入两遍（6 位数字），一致时经 SavePwdProtocol 保存，成功后关闭。
 */
public class PasswordSettingFragment extends KtvBaseTitleFragment {

    /** 提现密码的位数 */
    private static final int PASSWORD_LENGTH = 6;
    /** SavePwdProtocol 的 type：1 首次设置 */
    private static final int TYPE_SET = 1;

    private EditText passwordInput;
    private EditText confirmInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText("设置提现密码");
        root.addView(title);
        passwordInput = newPasswordInput(inflater, "请输入6位数字密码");
        root.addView(passwordInput);
        confirmInput = newPasswordInput(inflater, "请再次输入密码");
        root.addView(confirmInput);
        Button confirm = new Button(inflater.getContext());
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(passwordInput.getText().toString().trim(), confirmInput.getText().toString().trim());
            }
        });
        root.addView(confirm);
        return root;
    }

    private static EditText newPasswordInput(LayoutInflater inflater, String hint) {
        EditText input = new EditText(inflater.getContext());
        input.setHint(hint);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return input;
    }

    private void save(String password, String confirm) {
        if (TextUtils.isEmpty(password) || password.length() != PASSWORD_LENGTH || !TextUtils.isDigitsOnly(password)) {
            ToastUtils.show(activity, "请输入6位数字密码");
            return;
        }
        if (!password.equals(confirm)) {
            ToastUtils.show(activity, "两次输入的密码不一致");
            return;
        }
        new SavePwdProtocol(activity).requestSavePwd(GlobalUser.getPlayerId(), password, TYPE_SET,
                new SavePwdProtocol.SavePwdCallback() {
                    @Override
                    public void onSuccess(SavePwdResult result) {
                        if (isAlive()) {
                            ToastUtils.show(activity, "提现密码已设置");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (isAlive()) {
                            ToastUtils.show(activity, TextUtils.isEmpty(reason) ? "设置失败" : reason);
                        }
                    }
                });
    }
}
