package com.zaltatro.ktv.android.withdrawscash.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;

/**
 * 余额不足提示：说明缺少的数额，"去充值"打开充值页（入口名带来源 fromType），"取消"关闭。
 */
public class RechargeDialog extends BaseKtvDialog {

    private final Activity activity;
    private int fromType;
    private int relationId;

    public RechargeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /** 打开充值的来源（统计与充值页入口用） */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /** 申请的关系（一级关系 id） */
    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    /** 显示提示；price 为要花的数额，大于 0 时一并写出 */
    public void showRechargeTip(String tip, int price) {
        ((TextView) mContentView.findViewWithTag("message")).setText(price > 0 ? tip + "（需要 " + price + "）" : tip);
        show();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView message = new TextView(context);
        message.setTag("message");
        message.setTextColor(0xFF333333);
        root.addView(message);
        Button recharge = new Button(context);
        recharge.setText("去充值");
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                RechargeUtil.gotoRecharge(activity, "recharge_dialog_" + fromType, 0);
            }
        });
        root.addView(recharge);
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
}
