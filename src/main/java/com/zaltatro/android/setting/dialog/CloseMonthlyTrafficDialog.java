/*
 * PopDialog subclass that only inflates the close-monthly-traffic layout as its body. It looks up
 * no views and attaches no listeners.
 */
package com.zaltatro.android.setting.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.dialog8.PopDialog;

public class CloseMonthlyTrafficDialog extends PopDialog {

    protected CloseMonthlyTrafficDialog() {
        super(null);
    }

    @Override
    protected View makeBodyView() {

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated without a parent, so the root's own layout_ attributes are not applied at
        // inflate time.
        View v = inflater.inflate(R.layout.close_monthly_traffic_dialog_layout, null);

        return v;
    }

}
