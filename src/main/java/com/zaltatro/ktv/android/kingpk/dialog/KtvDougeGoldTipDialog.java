/*
 * Shows a tip dialog with a close control and two buttons. The constructor registers this dialog
 * as the click listener on the close control only, so click handling here just dismisses. Callers
 * set the text with setTip and fetch the two buttons to give them labels and listeners of their
 * own.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

/**
 * 金币提示弹窗
 */
public class KtvDougeGoldTipDialog extends BaseKtvDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView tipView;
    private TextView firstButton;
    private TextView secondButton;

    public KtvDougeGoldTipDialog(Context context) {
        super(context);

        findViewById(R.id.ktv_btn_dialog_close).setOnClickListener(this);

        titleView = (TextView) findViewById(com.zaltatro.android.R.id.ktv_douge_dialog_txt_title);
        tipView = (TextView) findViewById(com.zaltatro.android.R.id.ktv_douge_dialog_txt_tip);

        firstButton = (TextView) findViewById(com.zaltatro.android.R.id.ktv_douge_dialog_btn_1);
        secondButton = (TextView) findViewById(com.zaltatro.android.R.id.ktv_douge_dialog_btn_2);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    /**
     * Returned so the caller can configure it; this class adds no listener to it.
     */
    public TextView getFirstButton() {
        return firstButton;
    }

    public TextView getSecondButton() {
        return secondButton;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(com.zaltatro.android.R.layout.ktv_kingpk_douge_gold_tip_dialog, null);
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable th) {

        }
        handleClick(view);
    }

    public void handleClick(View v) {
        // Clicks from any other view sent to this listener are ignored.
        if (v.getId() == R.id.ktv_btn_dialog_close) {
            dismiss();
        }
    }
}
