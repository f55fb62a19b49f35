package com.zaltatro.ktv.android.sendgift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;

/**
 * 提现前需要签署电子协议（提现校验状态 6）：说明并打开提现协议网页（配置 withdrawAgreementUrl）去签署。
 */
public class ElectronSignFragment extends KtvBaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tip = new TextView(inflater.getContext());
        tip.setText("提现前请先签署提现协议");
        root.addView(tip);
        Button sign = new Button(inflater.getContext());
        sign.setText("去签署");
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumper.openUrl(ConfigUrls.getConfigValueOrDefault(KtvUrlConfigKeys.withdrawAgreementUrl));
            }
        });
        root.addView(sign);
        return root;
    }
}
