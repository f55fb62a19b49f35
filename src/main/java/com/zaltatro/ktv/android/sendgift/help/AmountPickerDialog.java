package com.zaltatro.ktv.android.sendgift.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.recharge.RechargeConfigDto;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.recharge.RechargeConfigProtocol;

import java.util.List;

/**
 * 选充值金额：列出服务端的充值档位（RechargeConfigProtocol，cdnMode 同其参数），点一档把它的唱币数
 * （含赠送）和金额（元）交给监听者。自定义金额的档位不列出。
 */
public class AmountPickerDialog extends BaseKtvDialog {

    public interface AmountSelectListener {
        void onAmountSelected(int kb, int money);
    }

    private final boolean cdnMode;
    private LinearLayout optionList;
    private AmountSelectListener listener;

    public AmountPickerDialog(Context context, boolean cdnMode) {
        super(context, false);
        this.cdnMode = cdnMode;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        optionList = new LinearLayout(inflater.getContext());
        optionList.setOrientation(LinearLayout.VERTICAL);
        optionList.setBackgroundColor(0xFFFFFFFF);
        return optionList;
    }

    public void setOnAmountSelectedListener(AmountSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onShow() {
        new RechargeConfigProtocol(mContext).loadRechargeConfig(cdnMode, new RechargeConfigProtocol.RechargeConfigCallback() {
            @Override
            public void onSuccess(List<RechargeConfigDto> result) {
                showOptions(result);
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
            }
        });
    }

    private void showOptions(List<RechargeConfigDto> configs) {
        optionList.removeAllViews();
        if (configs == null) {
            return;
        }
        for (final RechargeConfigDto config : configs) {
            if (config.isCustomize()) {
                continue;
            }
            final int kb = config.getKb() + config.getAward();
            Button option = new Button(mContext);
            option.setText(CoinBeanResolver.replaceCoinName(config.getRmb() + "元 " + kb + "唱币"));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }
                    if (listener != null) {
                        listener.onAmountSelected(kb, config.getRmb());
                    }
                }
            });
            optionList.addView(option);
        }
    }
}
