package com.zaltatro.ktv.android.withdrawscash.pay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;

/**
 * 游戏里唱币不够时的充值面板：setType 给出游戏，addItem 加一个充值项（名字与数额）并显示面板；
 * 点充值项打开充值页（入口名带游戏类型），充值本身走充值页的支付。
 */
public class KtvGamePayPanel extends BaseKtvDialog {

    private final Activity activity;
    private int type;
    private LinearLayout items;

    public KtvGamePayPanel(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /** 发起充值的游戏 */
    public void setType(int type) {
        this.type = type;
    }

    /** 加一个充值项并显示面板 */
    public void addItem(String name, final int amount) {
        Button item = new Button(activity);
        item.setText(name + " " + amount);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                RechargeUtil.gotoRecharge(activity, "game_pay_" + type + "_" + amount, 0);
            }
        });
        items.addView(item);
        show();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        items = new LinearLayout(inflater.getContext());
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(inflater.getContext());
        title.setTextColor(0xFF333333);
        title.setText("唱币不足，请充值");
        items.addView(title);
        return items;
    }
}
