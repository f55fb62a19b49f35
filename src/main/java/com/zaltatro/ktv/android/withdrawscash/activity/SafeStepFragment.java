package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.dto.sing.withdraw.CheckStatusInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;

/**
 * 提现前的安全步骤：按 key_CheckStatusInfo 显示手机、提现密码、实名认证各自是否完成，
 * “下一步”打开第一个还没完成的步骤（绑定手机、设置提现密码、实名认证），都完成时关闭。
 */
public class SafeStepFragment extends KtvBaseTitleFragment {

    private CheckStatusInfo statusInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        statusInfo = arguments == null ? null : (CheckStatusInfo) arguments.getParcelable("key_CheckStatusInfo");
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText("安全设置");
        root.addView(title);
        root.addView(stepView(inflater, "绑定手机", statusInfo != null && statusInfo.getMobileStatus() == 1));
        root.addView(stepView(inflater, "设置提现密码", statusInfo != null && statusInfo.getPasswordStatus() == 1));
        root.addView(stepView(inflater, "实名认证", statusInfo != null && statusInfo.getCardStatus() == 1));
        Button next = new Button(inflater.getContext());
        next.setText("下一步");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNextStep();
            }
        });
        root.addView(next);
        return root;
    }

    private static TextView stepView(LayoutInflater inflater, String name, boolean done) {
        TextView step = new TextView(inflater.getContext());
        step.setText(name + (done ? "：已完成" : "：未完成"));
        return step;
    }

    private void goNextStep() {
        if (statusInfo == null) {
            finish();
            return;
        }
        if (statusInfo.getMobileStatus() != 1) {
            Bundle bundle = new Bundle();
            // 1: 绑定后接着设置提现密码；0: 密码已设置
            bundle.putInt("key_next_target", statusInfo.getPasswordStatus() == 1 ? 0 : 1);
            RechargeUtil.startFragment(activity, "BindingMobilePhoneFragment", bundle);
        } else if (statusInfo.getPasswordStatus() != 1) {
            RechargeUtil.startFragment(activity, "PasswordSettingFragment", null);
        } else if (statusInfo.getCardStatus() != 1) {
            RechargeUtil.startFragment(activity, "ManualCertificationFragment", null);
        } else {
            finish();
            return;
        }
        finish();
    }
}
