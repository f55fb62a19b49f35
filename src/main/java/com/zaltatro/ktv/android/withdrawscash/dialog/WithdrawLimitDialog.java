package com.zaltatro.ktv.android.withdrawscash.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

/**
 * 提现超额提示：本月还可提现的金额；白名单用户（isWhite 为 1）不受每月限额。
 */
public class WithdrawLimitDialog extends BaseKtvDialog {

    public WithdrawLimitDialog(Context context, int allowNum, int isWhite) {
        super(context);
        ((TextView) mContentView.findViewWithTag("message")).setText(isWhite == 1
                ? "本次提现超出可提现金额"
                : "本月还可提现 " + allowNum + " 元，提现金额超出本月限额");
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
