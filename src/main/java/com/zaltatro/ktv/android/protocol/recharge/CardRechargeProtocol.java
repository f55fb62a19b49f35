/*
 * Reuses AmountRechargeProtocol's request path with the UnionPay recharge key. It sends a card
 * type and a caller-supplied fromType (instead of the fixed 5) alongside the string amount.
 */
package com.zaltatro.ktv.android.protocol.recharge;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;

/**
 * 充值＋银联卡充值
 */
public class CardRechargeProtocol extends AmountRechargeProtocol {

	public CardRechargeProtocol(Context mContext) {
		super(mContext);
	}

	public void loadCardRecharge(int amount, String cardType, int fromType, final AmountRechargeCallback callback) {
		putParam("amount", amount + "");
		putParam("cardtype", cardType);
		putParam("fromType", fromType);
		loadAmountRechargeByKey(KtvUrlConfigKeys.rechargeByUnionPayUrl, callback);
	}
}
