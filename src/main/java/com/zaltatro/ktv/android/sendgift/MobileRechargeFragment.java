package com.zaltatro.ktv.android.sendgift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;

/**
 * 话费充值页：显示所选金额（EXTRA_CHOICE_MONEY）和当前唱币（EXTRA_CURRENT_AMOUNT）。话费支付是运营商的计费服务，
 * 这里没有接入，页面说明不可用，不会扣费。
 */
public class MobileRechargeFragment extends KtvBaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView money = new TextView(inflater.getContext());
        money.setText("话费充值 " + args.getInt("EXTRA_CHOICE_MONEY") + " 元");
        root.addView(money);
        TextView current = new TextView(inflater.getContext());
        current.setText(CoinBeanResolver.replaceCoinName("当前唱币：" + args.getString("EXTRA_CURRENT_AMOUNT", "0")));
        root.addView(current);
        TextView tip = new TextView(inflater.getContext());
        tip.setText("话费支付暂不可用，请使用其他方式充值");
        root.addView(tip);
        return root;
    }
}
