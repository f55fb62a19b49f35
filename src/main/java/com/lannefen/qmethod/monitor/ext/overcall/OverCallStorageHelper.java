/*
 * Stores an over-call record string and a process status flag through StorageUtil. Both keys start
 * with the app version and the AppInfo2.type result for the monitor's context. The record key only
 * adds "_overCall" to that prefix, so both values change together when the version or type
 * changes.
 */
package com.lannefen.qmethod.monitor.ext.overcall;

import android.content.Context;

import com.lannefen.qmethod.monitor.PMonitor;
import com.lannefen.qmethod.monitor.base.PMonitorInitParam;
import com.lannefen.qmethod.monitor.base.util.StorageUtil;
import com.lannefen.qmethod.pandoraex.core.app.info.AppInfo2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OverCallStorageHelper {
    public static final OverCallStorageHelper INSTANCE = new OverCallStorageHelper();

    private OverCallStorageHelper() {
    }

    public final void record(@NotNull String info) {
        StorageUtil.putString(getRecordKey(), info);
    }

    @Nullable
    public final String getRecord() {
        return StorageUtil.getStringOrNull(getRecordKey());
    }

    public final void removeRecord() {
        // Clears the record by writing an empty string over it instead of removing the key.
        StorageUtil.putString(getRecordKey(), "");
    }

    public final long getProcessStatus() {
        return StorageUtil.getLongOrZero(getProcessKey());
    }

    public final void setProcessStatus() {
        // The status is only ever set to 1, so a 0 from getProcessStatus means it was not set
        // under the current key.
        StorageUtil.putLong(getProcessKey(), 1L);
    }

    private final String getProcessKey() {
        return PMonitor.INSTANCE.getAppProperty$qmethod_privacy_monitor_sogouBuglyRelease(PMonitorInitParam.Property.APP_VERSION) + '_' + AppInfo2.type((Context) PMonitor.INSTANCE.getConfig$qmethod_privacy_monitor_sogouBuglyRelease().getContext());
    }

    private final String getRecordKey() {
        return getProcessKey() + "_overCall";
    }
}
