package com.zaltatro.ktv.android.sendgift.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.dto.sing.recharge.RechargeByWechatInfo;
import com.zaltatro.ktv.android.common.messaging.MessageSender;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.recharge.WechatRechargeProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信支付逻辑控制层：向服务器下单（6001 带下单结果，6002 带失败说明），记下自己下过的预支付单号，
 * 以便只认自己的支付结果。
 * <p>
 * 微信支付本身是计费服务，这里不重建：pay() 像没装微信的设备上那样作答，通过应用的微信支付结果广播
 * （com.zaltatro.android.action.wxpay.result）回 resultCode -4（未安装微信），订单不会付款。
 */
public class WxPayControl extends MessageSender {

    /** 微信：没有安装微信。 */
    private static final int ERR_NOT_INSTALLED = -4;

    private boolean loading;
    private RechargeByWechatInfo rechargeInfo;
    private final List<String> prepayIds = new ArrayList<String>();
    private String prepayId;

    public WxPayControl(Handler handler, Activity context) {
        super(handler, context);
    }

    public void requestRecharge(int amount, int fromType) {
        if (loading) return;
        loading = true;
        // The same fromType to channel table as AlipayControl: 1→1, 6→3, 7→4, anything else→2.
        int channel;
        if (fromType == 1) channel = 1;
        else if (fromType == 6) channel = 3;
        else if (fromType == 7) channel = 4;
        else channel = 2;
        new WechatRechargeProtocol(context).loadWechatRecharge(amount, channel,
                new WechatRechargeProtocol.WechatRechargeCallback() {
                    @Override
                    public void onSuccess(RechargeByWechatInfo response) {
                        loading = false;
                        rechargeInfo = response;
                        if (response != null && response.getPrepayId() != null) {
                            prepayIds.add(response.getPrepayId());
                        }
                        sendMessage(6001, response);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                        loading = false;
                        sendMessage(6002, errorMessage);
                    }
                });
    }

    public RechargeByWechatInfo getRechargeInfo() {
        return rechargeInfo;
    }

    /** 本控制层下过的预支付单号。 */
    public List<String> getPrepayIds() {
        return prepayIds;
    }

    /** 收到支付结果的那一单。 */
    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    /** 付上一次下的单（见类说明：不重建微信支付，回“未安装微信”）。 */
    public void pay() {
        Intent intent = new Intent("com.zaltatro.android.action.wxpay.result");
        intent.putExtra("resultCode", ERR_NOT_INSTALLED);
        intent.putExtra("prepayId", rechargeInfo != null ? rechargeInfo.getPrepayId() : null);
        IntentBroadcaster.sendBroadcast(intent);
    }
}
