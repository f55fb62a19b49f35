package com.zaltatro.ktv.android.sendgift.help;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.recharge.RechargeConfigDto;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.recharge.RechargeConfigProtocol;
import com.zaltatro.ktv.android.sendgift.control.RechargeBaseControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值页的唱币部分：当前唱币余额（RechargeBaseControl 的 2001）和可选的充值档位（RechargeConfigProtocol）。
 * 点一个档位把它的 RechargeConfigDto 以 1005 交给充值页，由充值页检查实名后弹出支付。
 */
public class RechargeCoinDelegate extends KtvBaseDelegate {

    private TextView balanceView;
    private LinearLayout optionList;
    private final RechargeBaseControl control;
    private final List<RechargeConfigDto> configs = new ArrayList<RechargeConfigDto>();
    private long coinAmount;
    private int selectedAmount;

    public RechargeCoinDelegate(KtvBaseFragment fragment) {
        super(fragment);
        control = new RechargeBaseControl(getHandler(), activity);
    }

    public void initView(View rootView) {
        balanceView = (TextView) rootView.findViewById(R.id.ktv_recharge_coin_balance);
        optionList = (LinearLayout) rootView.findViewById(R.id.ktv_recharge_option_list);
    }

    /** 预选的档位（人民币元） */
    public void selectAmount(int rmb) {
        selectedAmount = rmb;
        showOptions();
    }

    /** 重新读取余额和充值档位 */
    public void refresh() {
        control.loadKbBalance();
        new RechargeConfigProtocol(activity).loadRechargeConfig(false, new RechargeConfigProtocol.RechargeConfigCallback() {
            @Override
            public void onSuccess(List<RechargeConfigDto> result) {
                configs.clear();
                if (result != null) {
                    configs.addAll(result);
                }
                if (alive) {
                    showOptions();
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
            }
        });
    }

    public long getCoinAmount() {
        return coinAmount;
    }

    private void showOptions() {
        if (optionList == null) {
            return;
        }
        optionList.removeAllViews();
        for (final RechargeConfigDto config : configs) {
            Button option = new Button(activity);
            String text = CoinBeanResolver.replaceCoinName(config.getRmb() + "元 " + (config.getKb() + config.getAward()) + "唱币");
            option.setText(config.getRmb() == selectedAmount ? "✔ " + text : text);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAmount = config.getRmb();
                    showOptions();
                    sendMessage(1005, config);
                }
            });
            optionList.addView(option);
        }
    }

    @Override
    public void handlerMessageDelegate(Message msg) {
        if (msg.what == 2001 && msg.obj instanceof Long) {
            coinAmount = (Long) msg.obj;
            if (balanceView != null) {
                balanceView.setText(CoinBeanResolver.replaceCoinName("唱币余额：" + coinAmount));
            }
        }
    }
}
