package com.zaltatro.ktv.android.sendgift.help;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.pay.AppInfo2;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.sendgift.control.AlipayControl;

/**
 * 充值页的支付部分：弹出支付面板（金额与得到的唱币），选支付宝后向服务器下单（AlipayControl，3001 带回订单），
 * 再交给支付宝付款。付款结果以消息 1 回来：resultStatus 9000 为已付，充值页刷新余额（1004）并按来源关闭（1007）；
 * 其他结果（如 6001 用户取消）不到账，只提示。
 */
public class RechargePayDelegate extends KtvBaseDelegate {

    /** AppInfo2.pay 回消息用的 what */
    private static final int MSG_ALIPAY_RESULT = 1;

    private final int fromType;
    private final AlipayControl alipayControl;
    private int amount;
    private int coins;
    private boolean customize;
    private PayDialog payDialog;

    public RechargePayDelegate(KtvBaseFragment fragment, int fromType) {
        super(fragment);
        this.fromType = fromType;
        this.alipayControl = new AlipayControl(getHandler(), activity);
    }

    /** 自定义金额（元）；得到的唱币由服务器按金额算 */
    public void updateAmount(int value) {
        amount = value;
        if (customize && payDialog != null) {
            payDialog.refresh();
        }
    }

    public void setRechargeInfo(int rmb, int coins, boolean customize) {
        this.amount = rmb;
        this.coins = coins;
        this.customize = customize;
    }

    public void show() {
        if (activity == null) {
            return;
        }
        if (payDialog == null) {
            payDialog = new PayDialog(activity);
        }
        payDialog.refresh();
        payDialog.show();
    }

    private void payByAlipay() {
        if (amount <= 0) {
            ToastUtils.show(activity, "请选择充值金额");
            return;
        }
        alipayControl.requestRecharge(amount, fromType);
    }

    @Override
    public void handlerMessageDelegate(Message msg) {
        switch (msg.what) {
            case 3001:
                alipayControl.pay();
                break;
            case 3002:
                ToastUtils.show(activity, msg.obj == null || "".equals(msg.obj) ? "下单失败，请稍后重试" : String.valueOf(msg.obj));
                break;
            case MSG_ALIPAY_RESULT:
                if (!(msg.obj instanceof String)) {
                    break;
                }
                if (AppInfo2.STATUS_PAID.equals(AppInfo2.getResultStatus((String) msg.obj))) {
                    if (payDialog != null) {
                        payDialog.dismiss();
                    }
                    ToastUtils.show(activity, "充值成功");
                    sendMessageWhat(1004);
                    sendMessageWhat(1007);
                } else if (AppInfo2.STATUS_CANCELLED.equals(AppInfo2.getResultStatus((String) msg.obj))) {
                    ToastUtils.show(activity, "支付已取消");
                } else {
                    ToastUtils.show(activity, "支付失败");
                }
                break;
        }
    }

    /** 支付面板：金额、唱币和支付方式 */
    private class PayDialog extends BaseKtvDialog {
        private TextView info;

        PayDialog(Context context) {
            super(context);
        }

        @Override
        protected View getContentView(LayoutInflater inflater) {
            Context context = inflater.getContext();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setBackgroundColor(0xFFFFFFFF);
            info = new TextView(context);
            info.setTextColor(0xFF333333);
            root.addView(info);
            Button alipay = new Button(context);
            alipay.setText("支付宝支付");
            alipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payByAlipay();
                }
            });
            root.addView(alipay);
            Button cancel = new Button(context);
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            root.addView(cancel);
            return root;
        }

        void refresh() {
            String text = "支付 " + amount + " 元";
            if (!customize) {
                text += "，得 " + coins + " 唱币";
            }
            info.setText(CoinBeanResolver.replaceCoinName(text));
        }
    }
}
