/*
 * Sends the daily-use request as stat type 4 and feeds its outcome to ForegroundStatistics. A
 * success posts event 1. A network error clears the stored send date and posts event 2, so a later
 * canSend passes again that day. Other failures go to ExceptionReporter. canSend allows one send
 * per calendar day, keyed on its own stored date, separate from the date DayUseTask2 uses.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;
import android.text.format.DateUtils;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

public class NewDauTask extends DayUseTask {
    static final byte[] LOCK = new byte[0];
    protected final String tag = "StatisticsNewDAU";

    public NewDauTask(Context cxt) {
        super(cxt);
    }

    @Override
    public ConfigKey getConfigKey() {
        return AppConfigKey.DAY_USE;
    }

    @Override
    public void doWithResult(byte[] data) {
        this.reportResult(new String(data));
        if (LogUtils.isDebug) {
            LogUtils.debug("dau_erm", "type 4 success");
        }

    }

    @Override
    public void onFaile(String errorMessage) {
        if (LogUtils.isDebug) {
            LogUtils.debug("dau_erm", "type 4 failure: " + errorMessage);
        }

        if ("network error".equals(errorMessage)) {
            if (LogUtils.isDebug) {
                LogUtils.debug("StatisticsNewDAU", "-->onFaile2");
            }

            // Zero falls on the epoch day, which DateUtils.isToday never treats as today, so the
            // next canSend passes.
            SettingPreferences.getInstance().setNewDauDate(0L);
            ForegroundStatistics.getInstance().onForeground(2);
        } else {
            this.reportError(errorMessage);
        }

    }

    private void reportResult(String data) {
        boolean isSuccess = "ok".equalsIgnoreCase(data);
        if (this.getStatType() == 4) {
            if (isSuccess) {
                ForegroundStatistics.getInstance().onForeground(1);
            } else {
                ExceptionReporter.getInstance().report(11877013, data);
            }
        }

    }

    private void reportError(String error) {
        // "network error" is handled in onFaile and never reaches here; "can't send" is skipped,
        // and anything else is reported.
        if (this.getStatType() == 4 && !"can't send".equals(error)) {
            ExceptionReporter.getInstance().report(11619192, this.buildErrorMessage(error));
        }

    }

    @Override
    public boolean canSend() {
        // The check and the write of today's date happen under one lock, so two threads calling at
        // once cannot both get true.
        synchronized (LOCK) {
            if (DateUtils.isToday(SettingPreferences.getInstance().getNewDauDate() * 1000L)) {
                return false;
            } else {
                if (LogUtils.isDebug) {
                    LogUtils.debug("StatisticsNewDAU", "-->canSend2");
                }

                // Stored in seconds, matching the multiplication by 1000 in the check above.
                SettingPreferences.getInstance().setNewDauDate(System.currentTimeMillis() / 1000L);
                return true;
            }
        }
    }

    @Override
    protected int getStatType() {
        return 4;
    }

    @Override
    protected void resetFailTime() {
    }
}
