/*
 * Shows an app-store rating dialog for a fragment, but only while a remote config switch allows it
 * and only after the 90-day gap since it was last shown. schedule() posts showIfNeeded() five
 * seconds later on a handler. cancelScheduled() and hide() take that post back, and hide() also
 * dismisses an open dialog. The last shown time is kept in KtvPreferences, so the limit holds
 * across launches.
 */
package com.zaltatro.ktv.android.common.delegate;

import android.os.Handler;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.dialog.KtvAppStoreScoreGuideDialog;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import java.lang.ref.WeakReference;

public class AppStoreScoreGuideDelegate {

    /**
     * Built with the no-argument constructor, so tasks run on the looper of the thread that
     * creates this delegate.
     */
    private Handler handler = new Handler();
    /**
     * Weak, so a pending task does not keep the fragment alive; getFragment() returns null once
     * the fragment is collected.
     */
    private WeakReference<AbsFrameworkFragment> fragmentRef;
    private KtvAppStoreScoreGuideDialog dialog;

    public AppStoreScoreGuideDelegate(AbsFrameworkFragment fragment) {
        fragmentRef = new WeakReference<AbsFrameworkFragment>(fragment);
    }

    private Runnable showDialogTask = new Runnable() {

        @Override
        public void run() {
            showIfNeeded();
        }
    };

    public void hide() {
        cancelScheduled();
        dismissDialog();
    }

    public void schedule() {
        // Removing first means repeated calls restart the 5000 ms delay rather than queueing a
        // second show.
        handler.removeCallbacks(showDialogTask);
        handler.postDelayed(showDialogTask, 5000L);
    }

    public void cancelScheduled() {
        handler.removeCallbacks(showDialogTask);
    }

    public void showIfNeeded() {
        // Skips when the fragment is gone or not added, since the dialog is built from its
        // activity.
        if (getFragment() == null || !getFragment().isAdded()) {
            return;
        }
        
        // The switch defaults to true, so a missing config value does not block the dialog.
        boolean switchOn = MainConfigManager.getInstance().getBoolean(KtvConfigKeys.switchparamAppstoreScoreDialog, true);
        if (!switchOn) {
            return;
        }

        // show again only after more than 90 days since the last time
        long lastShownTime = KtvPreferences.getLong("key_app_store_score_guide_dialog_last_shown_time", 0L);
        // A gap of exactly 90 days still returns here; 91 lets the dialog through.
        if (TimeFormatUtils.daysBetween(lastShownTime, System.currentTimeMillis()) <= 90) {
            return;
        }
        
        // Built once and reused on later calls.
        if (dialog == null) {
            dialog = new KtvAppStoreScoreGuideDialog(getFragment().getActivity());
        }
        if (!dialog.isShowing()) {
            // The timestamp is written only when the dialog is about to show, so a call while it
            // is already showing does not restart the window.
            KtvPreferences.putLong("key_app_store_score_guide_dialog_last_shown_time", System.currentTimeMillis());
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public AbsFrameworkFragment getFragment() {
        if (fragmentRef == null) {
            return null;
        }
        return fragmentRef.get();
    }

}
