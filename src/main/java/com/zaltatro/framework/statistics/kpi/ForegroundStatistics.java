/*
 * Tracks a lost new-DAU report across processes. getInstance returns a reporter when IPC channel
 * 1007 is available, and otherwise a sender that forwards each event over that channel as call 1
 * with the code under "in0". The reporter's onCallback unpacks that same call, so events from
 * either side end in ForegroundReporter.onForeground. Codes 0, 1 and 2 mean start, success and
 * failure. Success clears a lost date kept in SettingPreferences; the reporter's first start event
 * reports that date once it is from an earlier day.
 */
package com.zaltatro.framework.statistics.kpi;

import android.os.Bundle;
import android.text.format.DateUtils;

import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ThreadHelper;
import com.zaltatro.framework.service.ipc.core.channel.IpcCallback;
import com.zaltatro.framework.service.ipc.core.channel.IpcClient;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

public abstract class ForegroundStatistics {
    public static ForegroundStatistics getInstance() {
        return IpcClient.isAvailable(1007) ?
                ForegroundReporter.INSTANCE :
                ForegroundIpcSender.INSTANCE;
    }

    public abstract void onForeground(int what);

    public IpcCallback asIpcCallback() {
        // Only ForegroundReporter implements IpcCallback, so the cast holds for the instance
        // getInstance returns when the channel is available.
        return (IpcCallback)this;
    }

    private static class ForegroundIpcSender extends ForegroundStatistics {
        static final ForegroundIpcSender INSTANCE = new ForegroundIpcSender();

        ForegroundIpcSender() {
        }

        @Override
        public void onForeground(int what) {
            Bundle data = new Bundle();
            data.putInt("in0", what);
            IpcClient.send(1007, 1, data);
        }
    }

    private static class ForegroundReporter extends ForegroundStatistics implements IpcCallback {
        static final ForegroundReporter INSTANCE = new ForegroundReporter();
        private final Object lock = new Object();
        /**
         * Set on the first start event and never cleared, so the lost-DAU check runs once for the
         * single static reporter.
         */
        private boolean reported = false;

        ForegroundReporter() {
        }

        @Override
        public void onCallback(int id, Bundle data) {
            if (id == 1) {
                int what = data.getInt("in0");
                this.onForeground(what);
            }

        }

        @Override
        public void onForeground(int what) {
            if (LogUtils.isDebug) {
                LogUtils.debug("dau_erm", "fore: " + what);
            }

            // Codes other than 0, 1 and 2 are logged and otherwise ignored.
            switch(what) {
                case 0:
                    this.reportStart();
                    break;
                case 1:
                    this.reportSuccess();
                    break;
                case 2:
                    this.reportFailure();
            }

        }

        private void reportStart() {
            ThreadHelper.checkThread();
            synchronized(this.lock) {
                if (!this.reported) {
                    this.reported = true;
                    long lostDate = SettingPreferences.getInstance().getNewDauLostDate();
                    // The lost date is in milliseconds, written from System.currentTimeMillis in
                    // reportFailure, and zero means nothing is pending. A pending date from today
                    // is kept: a failure this morning is not reported at a start this afternoon.
                    if (lostDate > 0L && !DateUtils.isToday(lostDate)) {
                        if (LogUtils.isDebug) {
                            LogUtils.debug("dau_erm", "start");
                        }

                        ExceptionReporter.getInstance().report(11351055, "Lost DAU");
                        SettingPreferences.getInstance().setNewDauLostDate(0L);
                    }
                }

            }
        }

        private void reportSuccess() {
            ThreadHelper.checkThread();
            synchronized(this.lock) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("dau_erm", "success");
                }

                SettingPreferences.getInstance().setNewDauLostDate(0L);
            }
        }

        private void reportFailure() {
            ThreadHelper.checkThread();
            synchronized(this.lock) {
                // Only refreshes a date that is already pending; with zero stored, a failure
                // leaves it unset.
                if (SettingPreferences.getInstance().getNewDauLostDate() > 0L) {
                    if (LogUtils.isDebug) {
                        LogUtils.debug("dau_erm", "failure");
                    }

                    SettingPreferences.getInstance().setNewDauLostDate(System.currentTimeMillis());
                }

            }
        }
    }
}
