package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.withdraw.GetVerificationCodeResult;
import com.zaltatro.dto.sing.withdraw.MobileValidStatus;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.MobileValidStatusProtocol;
import com.zaltatro.ktv.android.protocol.withdraw.VerificationCodeProtocol;
import com.zaltatro.ktv.android.withdrawscash.event.BindStatusEvent;

import de.greenrobot.event.EventBus;

/**
 * 验证已绑定的手机：给 key_mobilephone_num 发验证码（类型 key_valid_type），输入后交服务器校验。
 * 校验通过后按 key_next_target 通知来源页：2 是支付宝解绑（BindStatusEvent 1），4 是银行卡解绑
 * （BindStatusEvent 2），其余来源只关闭本页。
 */
public class ValidateBindedMobilePhoneFragment extends KtvBaseTitleFragment {

    private String mobilePhoneNum;
    private int validType;
    private int nextTarget;
    private EditText codeInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_withdraws_validate_phone_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mobilePhoneNum = arguments.getString("key_mobilephone_num");
            validType = arguments.getInt("key_valid_type", 1);
            nextTarget = arguments.getInt("key_next_target");
        }
        initDelegates();
        getTitleBar().setTitle("验证手机");
        ((TextView) view.findViewById(R.id.ktv_validate_phone_num)).setText(mobilePhoneNum);
        codeInput = (EditText) view.findViewById(R.id.ktv_validate_code_input);
        view.findViewById(R.id.ktv_validate_get_code_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        view.findViewById(R.id.ktv_validate_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate(codeInput.getText().toString().trim());
            }
        });
    }

    private void requestCode() {
        new VerificationCodeProtocol(activity).getVerificationCode(GlobalUser.getPlayerId(), validType,
                new VerificationCodeProtocol.VerificationCodeCallback() {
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

    private void validate(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(activity, "请输入验证码");
            return;
        }
        new MobileValidStatusProtocol(activity).requestMobileValidStatus(GlobalUser.getPlayerId(), code, validType,
                DeviceUtils.getImei(activity), new MobileValidStatusProtocol.MobileValidStatusCallback() {
                    @Override
                    public void onSuccess(MobileValidStatus result) {
                        if (nextTarget == 2) {
                            EventBus.getDefault().post(new BindStatusEvent(1));
                        } else if (nextTarget == 4) {
                            EventBus.getDefault().post(new BindStatusEvent(2));
                        }
                        if (isAlive()) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (isAlive()) {
                            ToastUtils.show(activity, TextUtils.isEmpty(reason) ? "验证失败" : reason);
                        }
                    }
                });
    }
}
