package com.zaltatro.ktv.android.withdrawscash.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

/**
 * 提现税费说明：本次扣除的税费和服务器给的说明文字。
 */
public class WithdrawTaxDialog extends BaseKtvDialog {

    public WithdrawTaxDialog(Context context, double taxDeductionAmount, String taxDescription) {
        super(context);
        ((TextView) mContentView.findViewWithTag("amount")).setText(String.format("本次扣除税费 %.2f 元", taxDeductionAmount));
        ((TextView) mContentView.findViewWithTag("description")).setText(taxDescription);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView amount = new TextView(context);
        amount.setTag("amount");
        amount.setTextColor(0xFF333333);
        root.addView(amount);
        TextView description = new TextView(context);
        description.setTag("description");
        description.setTextColor(0xFF666666);
        root.addView(description);
        Button ok = new Button(context);
        ok.setText("知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(ok);
        return root;
    }
}
