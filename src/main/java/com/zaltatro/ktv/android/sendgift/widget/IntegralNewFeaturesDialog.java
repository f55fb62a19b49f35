/*
 * A notice dialog whose buttons either open the withdraw-limit screen or just close it; its
 * onDismiss hook records a preference flag.
 */
package com.zaltatro.ktv.android.sendgift.widget;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

/**
 *新功能公告
 */
public class IntegralNewFeaturesDialog extends BaseKtvDialog implements View.OnClickListener{

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        View view =layoutInflater.inflate(R.layout.ktv_integral_new_features_dialog, null);
        return view;
    }


    @Override
    public void onClick(View v) {
        // The click is tracked first, and any failure in tracking is swallowed so the click is
        // still handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onViewClicked(v);
    }
    public void onViewClicked(View v) {
        int i = v.getId();
        if (i == R.id.ktv_how_get_integral) {
            // The fragment is started by name with no arguments before the dialog closes.
            RechargeUtil.startFragment(getContext(), "WithdrawLimitFragment", null);
            dismiss();
        } else if (i == R.id.ktv_i_know_btn || i == R.id.ktv_dialog_close_btn) {
            dismiss();
        }
    }

    @Override
    protected void onDismiss() {
        // Sets keyKtvMyKbeanIntegralDialogShow to true each time the dialog is dismissed through
        // this hook.
        KtvPreferences.putBoolean("keyKtvMyKbeanIntegralDialogShow", true);
        super.onDismiss();
    }

    protected IntegralNewFeaturesDialog() {
        super(null);
    }
}
