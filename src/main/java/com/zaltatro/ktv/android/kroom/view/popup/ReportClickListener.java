/*
 * Click handler for RankMorePopup's report entry. It tracks the tap, passes a ReportEventRunnable
 * to LoginLauncher.runAfterLogin under a fixed tag, and closes the popup straight away rather than
 * waiting for that runnable.
 */
package com.zaltatro.ktv.android.kroom.view.popup;

import android.view.View;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.user.LoginLauncher;

class ReportClickListener implements View.OnClickListener {
    final RankMorePopup popup;

    ReportClickListener(RankMorePopup popup) {
        this.popup = popup;
    }

    public void onReport(View view) {
        LoginLauncher.runAfterLogin(this.popup.context, "DougeChatMorePopupWindow.mReportBtn", new ReportEventRunnable(this));
        this.popup.dismiss();
    }


    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable localThrowable) {
        }
        onReport(v);
    }
}
