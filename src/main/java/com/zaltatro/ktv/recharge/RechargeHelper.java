package com.zaltatro.ktv.recharge;

/**
 * 充值弹窗与打开它的页面之间的约定。
 */
public class RechargeHelper {

    /**
     * 充值弹窗把用户的操作交回页面：换支付方式（payWay 当前方式，amount 当前金额）、充值成功（刷新余额）、
     * 充值流程结束。
     */
    public interface RechargeListener {
        void onShowPayMethod(int payWay, int amount);

        void onRechargeFinished();

        void onRechargeNotice();
    }
}
