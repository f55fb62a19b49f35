/*
 * Creates a recharge order on the server for an amount and order number, sending a pay type and an
 * encoded buyer-and-device string. Message 401 carries the returned RechargeInfo and 402 an error
 * text.
 */
package com.zaltatro.ktv.android.sendgift.control;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.zaltatro.dto.sing.recharge.RechargeInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.recharge.PayTypeRechargeProtocol;

/**
 * 充值订单逻辑控制层
 */
public class RechargeOrderControl extends RechargeBaseControl {
    public RechargeOrderControl(Handler handler, Context context) {
        super(handler, context);
    }

    public void createOrder(int amount, String orderNo, String deviceId, String buyerId, int fromType) {
        int payType;
        // fromType maps as in the other controls: 1 gives 1, 6 gives 3, 7 gives 4, anything else
        // 2.
        if (fromType == 1) payType = 1;
        else if (fromType == 6) payType = 3;
        else if (fromType == 7) payType = 4;
        else payType = 2;
        String reserved = buyerId + "@" + deviceId;
        // Buyer "b" and device "d" are encoded as "b@d". Flag 0 is Base64.DEFAULT, so the output
        // is line-wrapped and ends with a newline; the bytes use the platform default charset.
        String encodeStr = new String(Base64.encode(reserved.getBytes(), 0));
        new PayTypeRechargeProtocol(context).loadPayTypeRecharge(amount, orderNo, encodeStr, payType,
                new PayTypeRechargeProtocol.PayTypeRechargeCallback() {
                    @Override
                    public void onSuccess(RechargeInfo response) {
                        // A null body counts as a failure and sends 402 with a fixed text.
                        if (response != null) {
                            sendMessage(401, response);
                        } else {
                            sendMessage(402, "订单生产失败！");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                        sendMessage(402, errorMessage);
                    }
                });
    }
}
