/*
 * Suppresses a permission request for a set interval after a recorded time, kept in preferences
 * under a key built from the request key. Callbacks pass through unchanged, so the time is stored
 * only when saveShowPermissionTime is called.
 */
package com.zaltatro.common.permission;

import com.zaltatro.ktv.framework.common.util.KtvPreferences;

/**
 * 是否请求权限的判定策略：
 * 记录时间之后, 在指定的时间间隔内将不会再请求该权限
 */
public class PmsReqDeniedTimeIntervalStrategy implements IPermissionRequestStrategy {

    private final String mReqDeniedKey;
    private final long mTimeInterval;

    public PmsReqDeniedTimeIntervalStrategy(String requestKey, long fileteringTime) {
        // The prefix keeps these entries apart from other preference keys; equal requestKeys share
        // one timestamp.
        this.mReqDeniedKey = "PRDeniedTimeInterval-" + requestKey;
        this.mTimeInterval = fileteringTime;
    }

    @Override
    public boolean requestDisallowed() {
        long lastRejectedTime = KtvPreferences.getLong(mReqDeniedKey, -1L);
        // A missing entry reads as -1 and allows the request; e.g. with interval 3,600,000 ms, a
        // time saved 30 minutes ago disallows it and one saved 2 hours ago allows it.
        if (lastRejectedTime > 0 && (System.currentTimeMillis() - lastRejectedTime) < mTimeInterval) {
            return true;
        }
        return false;
    }

    @Override
    public Runnable createOnGrantedCallback(final Runnable callback) {
        return new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
            }
        };
    }

    @Override
    public Runnable createOnDeniedCallback(final Runnable callback) {
        return new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
            }
        };
    }

    public void saveShowPermissionTime() {
        KtvPreferences.putLong(mReqDeniedKey, System.currentTimeMillis());
    }
}
