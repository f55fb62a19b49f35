package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;

/**
 * 人工认证没有通过：提示重新提交，“重新认证”回到人工认证页。
 */
public class CertificationFailedFragment extends KtvBaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText("认证未通过");
        root.addView(title);
        TextView detail = new TextView(inflater.getContext());
        detail.setText("你提交的证件没有通过审核，请核对后重新提交");
        root.addView(detail);
        Button retry = new Button(inflater.getContext());
        retry.setText("重新认证");
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeUtil.startFragment(activity, "ManualCertificationFragment", null);
                finish();
            }
        });
        root.addView(retry);
        return root;
    }
}
