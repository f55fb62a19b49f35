package com.zaltatro.common.tip;

import android.view.View;
import android.widget.TextView;

/**
 * Shows a short tip on a list after a refresh and hides it after SHOW_TIME (chosen: 2 s).
 */
public class RefreshTipHelper {
    private static final long SHOW_TIME = 2000L;
    private final TextView tipView;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            tipView.setVisibility(View.GONE);
        }
    };

    public RefreshTipHelper(TextView tipView) {
        this.tipView = tipView;
    }

    public void show(String tip) {
        if (tipView == null) {
            return;
        }
        tipView.setText(tip);
        tipView.setVisibility(View.VISIBLE);
        tipView.removeCallbacks(hide);
        tipView.postDelayed(hide, SHOW_TIME);
    }
}
