/*
 * Fetches card recharge information for an amount and order number through CardRechargeProtocol
 * and reports it to the caller's Handler. Message 4001 carries the RechargeInfo and 4002 a text,
 * when the call fails or returns nothing; the last result is also kept for getRechargeInfo.
 */
package com.zaltatro.ktv.android.sendgift.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zaltatro.dto.sing.recharge.RechargeInfo;
import com.zaltatro.ktv.android.common.messaging.MessageSender;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.recharge.AmountRechargeProtocol;
import com.zaltatro.ktv.android.protocol.recharge.CardRechargeProtocol;
import com.zaltatro.ktv.recharge.PayHelper;

/**
 * 银联支付逻辑控制层
 */
public class BankCardControl extends MessageSender {
  private PayHelper payHelper;
  private RechargeInfo rechargeInfo;
  private String orderNo;

  public BankCardControl(Handler handler, Context context) {
    super(handler, context);
    this.payHelper = new PayHelper((Activity) context);
  }

  public void requestRechargeInfo(int amount, String orderNo, int fromType) {
    this.orderNo = orderNo;
    // Same fromType mapping as AlipayControl: 1 gives 1, 6 gives 3, 7 gives 4, anything else 2.
    int channel;
    if (fromType == 1) channel = 1;
    else if (fromType == 6) channel = 3;
    else if (fromType == 7) channel = 4;
    else channel = 2;
    new CardRechargeProtocol(context).loadCardRecharge(amount, orderNo, channel,
        new AmountRechargeProtocol.AmountRechargeCallback() {
          @Override
          public void onSuccess(RechargeInfo response) {
            // A successful call with a null body is reported like a failure, with a fixed text,
            // and rechargeInfo keeps its earlier value.
            if (response == null) {
              sendMessage(4002, "获取银联信息失败，请稍后重试！");
            } else {
              rechargeInfo = response;
              sendMessage(4001, rechargeInfo);
            }
          }

          @Override
          public void onFailure(int errorCode, String errorMessage, ProtocolError protocolError) {
            sendMessage(4002, errorMessage);
          }
        });
  }

  public RechargeInfo getRechargeInfo() {
    return rechargeInfo;
  }
}
