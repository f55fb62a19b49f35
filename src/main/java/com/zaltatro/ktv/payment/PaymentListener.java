package com.zaltatro.ktv.payment;

/**
 * 发起支付的界面（如快捷充值弹窗）都标记为它。
 */
public interface PaymentListener {
}
