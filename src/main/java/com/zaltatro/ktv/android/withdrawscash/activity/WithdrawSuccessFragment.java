package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.withdrawscash.constant.PayType;

/**
 * 提现申请已提交：提现的唱豆（exchangeCbNum）、税费（withdraw_tax）、到账金额（withdraw_money_after_tax）
 * 和到账方式（withdraw_pay_type）。
 */
public class WithdrawSuccessFragment extends KtvBaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText("提现申请已提交");
        root.addView(title);
        TextView detail = new TextView(inflater.getContext());
        detail.setText(CoinBeanResolver.replaceBeanName(String.format("提现唱豆 %d，税费 %.2f 元，到账 %.2f 元（%s）",
                args.getInt("exchangeCbNum"), args.getDouble("withdraw_tax"), args.getDouble("withdraw_money_after_tax"),
                args.getInt("withdraw_pay_type") == PayType.PAY_TYPE_ALIPAY.getValue() ? "支付宝" : "银行卡")));
        root.addView(detail);
        Button done = new Button(inflater.getContext());
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(done);
        return root;
    }
}
