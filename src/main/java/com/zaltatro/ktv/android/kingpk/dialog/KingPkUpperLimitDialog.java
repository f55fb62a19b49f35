/*
 * A dialog that inflates the upper-limit layout and closes on any click it handles. When the
 * clicked view is the another-round control, it then notifies the listener if one is set.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

public class KingPkUpperLimitDialog extends BaseKtvDialog implements View.OnClickListener {
    private AnotherRoundListener listener;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_kingpk_upper_limit_dialog, null);
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable th) {

        }
        handleClick(view);
    }

    protected KingPkUpperLimitDialog() {
        super(null);
    }

    public void handleClick(View v) {
        int id = v.getId();

        // Dismissal comes before the listener call, so the callback runs with this dialog already
        // closed.
        dismiss();

        if (id == R.id.ktv_kingpk_another_round) {
            if (listener != null) {
                listener.onAnotherRound();
            }
        }
    }

    /**
     * Callback for the another-round choice.
     */
    public interface AnotherRoundListener {
        void onAnotherRound();
    }
}
