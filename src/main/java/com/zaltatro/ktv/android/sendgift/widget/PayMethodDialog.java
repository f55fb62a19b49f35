package com.zaltatro.ktv.android.sendgift.widget;

import android.app.Activity;

import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.ktv.recharge.PayHelper;

/**
 * 快捷充值里换支付方式的弹窗：微信支付（0）、支付宝（1），选中即关闭，打开它的页面在关闭时用
 * {@link #getPayWay()} 取回选中的方式交给充值弹窗；最后一行去充值页，按当前金额充值
 * （{@link PayHelper.PayListener#openMyProperty(int)}）。
 */
public class PayMethodDialog extends BaseDialog2 {

    public static final int PAY_WAY_WEIXIN = 0;
    public static final int PAY_WAY_ALIPAY = 1;

    private static final String[] PAY_WAY_NAMES = {"微信支付", "支付宝"};

    private final PayHelper.PayListener listener;
    private int payWay;
    private int amount;

    public PayMethodDialog(Activity activity, int payWay, int amount, PayHelper.PayListener listener, int scene) {
        super(activity);
        this.listener = listener;
        this.payWay = payWay;
        this.amount = amount;
        setNegativeText("取消");
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onOptionClick(OptionRow optionRow) {
                int position = optionRow.getPosition();
                if (position < PAY_WAY_NAMES.length) {
                    PayMethodDialog.this.payWay = position;
                } else if (PayMethodDialog.this.listener != null) {
                    PayMethodDialog.this.listener.openMyProperty(PayMethodDialog.this.amount);
                }
            }
        });
        buildRows();
    }

    private void buildRows() {
        setBodyViews(null);
        for (int i = 0; i < PAY_WAY_NAMES.length; i++) {
            addOptionRow(i == payWay ? PAY_WAY_NAMES[i] + "  ✓" : PAY_WAY_NAMES[i]);
        }
        addOptionRow("其他充值方式");
    }

    /** 当前选中的支付方式：0 微信支付，1 支付宝 */
    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
        buildRows();
    }

    /** 去充值页时带上的金额 */
    public void setAmount(int amount) {
        this.amount = amount;
    }
}
