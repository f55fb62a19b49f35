package com.bytedance.sdk.openadsdk.core.startup;

import android.util.Log;

import com.bytedance.sdk.openadsdk.core.InternalContainer;

import java.util.concurrent.atomic.AtomicInteger;

public class SdkSwitch {
    private static AtomicInteger status = new AtomicInteger(1);

    public static boolean isSdkEnabled() {
        return status.get() == 1;
    }

    // 1 enables the SDK, 2 disables it; other values are ignored
    protected static void switchStatus(int target) {
        if (target == 1 || target == 2) {
            boolean changed = false;
            try {
                if (status.get() != target) {
                    changed = true;
                    status.set(target);
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            if (changed) {
                Log.e("SdkSwitch", "switch status changed: " + isSdkEnabled());
                if (isSdkEnabled()) {
                    InternalContainer.onSdkEnabled();
                } else {
                    try {
                        if (InternalContainer.getEventService() != null) {
                            InternalContainer.getEventService().stop();
                        }
                        if (InternalContainer.getStatsService() != null) {
                            InternalContainer.getStatsService().stop();
                        }
                        if (InternalContainer.getLogService() != null) {
                            InternalContainer.getLogService().stop();
                        }
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }

                    try {
                        if (InternalContainer.getCacheService() != null) {
                            InternalContainer.getCacheService().release();
                        }
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }

                    try {
                        if (InternalContainer.getTaskService() != null) {
                            InternalContainer.getTaskService().release();
                        }
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }
                }
            }
        }
    }
}
