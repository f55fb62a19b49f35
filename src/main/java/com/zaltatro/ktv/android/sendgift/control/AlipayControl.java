/*
 * Requests a recharge order for an amount, keeps the returned RechargeInfo, and later passes its
 * payment parameters to AppInfo2 to start paying. Results reach the caller's Handler as messages:
 * 3001 carries the RechargeInfo and 3002 the error text. While a request is in flight, further
 * requests are dropped, so pay belongs after message 3001.
 */
package com.zaltatro.ktv.android.sendgift.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.zaltatro.common.pay.AppInfo2;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.recharge.RechargeInfo;
import com.zaltatro.ktv.android.common.messaging.MessageSender;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.recharge.AmountRechargeProtocol;

/**
 * 支付宝支付逻辑控制层
 *
 * @see AppInfo2
 */
public class AlipayControl extends MessageSender {
    /**
     * Set when a request starts and cleared in both callbacks; while it is true, requestRecharge
     * returns at once without sending anything.
     */
    private boolean loading;
    private RechargeInfo rechargeInfo;

    public AlipayControl(Handler handler, Activity context) {
        super(handler, context);
    }

    public void requestRecharge(int amount, int fromType) {
        if (loading) return;

        loading = true;
        int channel;
        // fromType picks the channel sent to the server: 1 gives 1, 6 gives 3, 7 gives 4, and any
        // other value, for example 3, gives 2.
        if (fromType == 1) channel = 1;
        else if (fromType == 6) channel = 3;
        else if (fromType == 7) channel = 4;
        else channel = 2;
        new AmountRechargeProtocol(getActivity()).loadAmountRecharge(amount, channel,
                new AmountRechargeProtocol.AmountRechargeCallback() {
                    @Override
                    public void onSuccess(RechargeInfo response) {
                        // Stored before the message goes out, so getRechargeInfo already returns
                        // it when the handler processes 3001.
                        rechargeInfo = response;
                        loading = false;
                        sendMessage(3001, rechargeInfo);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                        loading = false;
                        sendMessage(3002, errorMessage);
                    }
                });
    }

    public RechargeInfo getRechargeInfo() {
        return rechargeInfo;
    }

    public void pay() {
        try {
            // Before any successful request rechargeInfo is null; the exception this raises is
            // caught below and only logged in debug builds, so no payment starts and no message is
            // sent.
            String params = rechargeInfo.getParam();
            new AppInfo2().pay(getActivity(), handler, 1, params);
        } catch (Exception e) {
            if (LogUtils.isDebug) {
                LogUtils.error("AlipayControl " + e.getMessage());
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Activity getActivity() {
        return (Activity) context;
    }
}
