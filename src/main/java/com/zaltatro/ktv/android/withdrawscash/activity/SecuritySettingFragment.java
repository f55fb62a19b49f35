package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.dto.sing.withdraw.SafeStepInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.SafeStepInfoProtocol;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;

/**
 * 提现的安全设置：经 SafeStepInfoProtocol 取出手机和提现密码的设置状态，手机一项打开绑定手机页，
 * 密码一项打开设置提现密码页。key_show_withdrawal 时还显示当前 K 币（key_user_knum）和起提数（key_lowest_knum）。
 */
public class SecuritySettingFragment extends KtvBaseTitleFragment {

    private Button phoneEntry;
    private Button passwordEntry;
    private SafeStepInfo stepInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText("安全设置");
        root.addView(title);
        if (arguments != null && arguments.getBoolean("key_show_withdrawal")) {
            TextView kBean = new TextView(inflater.getContext());
            kBean.setText("当前K币：" + arguments.getInt("key_user_knum") + "，满" + arguments.getInt("key_lowest_knum") + "可提现");
            root.addView(kBean);
        }
        phoneEntry = new Button(inflater.getContext());
        phoneEntry.setText("绑定手机");
        phoneEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // 1: 绑定后接着设置提现密码；0: 密码已设置
                bundle.putInt("key_next_target", stepInfo != null && stepInfo.getPwdStatus() == 1 ? 0 : 1);
                RechargeUtil.startFragment(activity, "BindingMobilePhoneFragment", bundle);
            }
        });
        root.addView(phoneEntry);
        passwordEntry = new Button(inflater.getContext());
        passwordEntry.setText("设置提现密码");
        passwordEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeUtil.startFragment(activity, "PasswordSettingFragment", null);
            }
        });
        root.addView(passwordEntry);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new SafeStepInfoProtocol(activity).requestSafeStepInfo(GlobalUser.getPlayerId(),
                new SafeStepInfoProtocol.SafeStepInfoCallback() {
                    @Override
                    public void onSuccess(SafeStepInfo info) {
                        if (!isAlive() || info == null) {
                            return;
                        }
                        stepInfo = info;
                        phoneEntry.setText("1".equals(info.getMobileStatus()) ? "绑定手机：已绑定" : "绑定手机：未绑定");
                        passwordEntry.setText(info.getPwdStatus() == 1 ? "提现密码：已设置" : "提现密码：未设置");
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (isAlive() && !TextUtils.isEmpty(reason)) {
                            com.zaltatro.common.utils.ToastUtils.show(activity, reason);
                        }
                    }
                });
    }
}
