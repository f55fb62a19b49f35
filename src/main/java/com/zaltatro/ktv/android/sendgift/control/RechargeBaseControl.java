/*
 * Base class for the recharge controllers. It holds two server queries whose results reach the
 * caller's Handler as messages: loadKbBalance reports the coin balance, and queryOrderStatus
 * reports an order's status. A subclass may override loadKbBalance to use its own message codes.
 */
package com.zaltatro.ktv.android.sendgift.control;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.gift.MyProperty;
import com.zaltatro.dto.sing.recharge.RechargeOrderStatus;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.messaging.MessageSender;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.gift.MyPropertyProtocol;
import com.zaltatro.ktv.android.protocol.recharge.RechargeOrderStatusProtocol;

/**
 * 充值逻辑控制基类
 */
public class RechargeBaseControl extends MessageSender {
    public RechargeBaseControl(Handler handler, Context context) {
        super(handler, context);
    }

    /**
     * Success sends message 2001 with the total, counting a null property as 0. Failure sends 2002
     * with the error text and shows a toast with that text, or a default text when it is empty.
     */
    public void loadKbBalance() {
        new MyPropertyProtocol(context).requestMyProperty(GlobalUser.getPlayerId(),
                new MyPropertyProtocol.Callback() {
                    @Override
                    public void onSuccess(MyProperty myProperty) {
                        int money = 0;
                        if (myProperty == null) {
                            myProperty = new MyProperty();
                            myProperty.setTotalKb(money);
                        }
                        sendMessage(2001, myProperty.getTotalKb());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                        sendMessage(2002, errorMessage);
                        ToastUtils.show(context, TextUtils.isEmpty(errorMessage)
                                ? CoinBeanResolver.replaceCoinName("获取唱币余额失败") : errorMessage);
                    }
                });
    }

    /**
     * 查询订单状态
     */
    public void queryOrderStatus(final String orderNo) {
        // A non-null status goes out as message 2008, and a failure as 2009 with the error text. A
        // successful call with a null body sends no message at all.
        new RechargeOrderStatusProtocol(context).loadOrderStatus(orderNo,
                new RechargeOrderStatusProtocol.RechargeOrderStatusCallback() {
                    @Override
                    public void onSuccess(RechargeOrderStatus response) {
                        if (response != null) sendMessage(2008, response);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
                        sendMessage(2009, errorMessage);
                    }
                });
    }
}
