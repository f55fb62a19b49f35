package com.lannefen.qmethod.canary;

import com.lannefen.qmethod.monitor.PMonitor;

/**
 * The privacy monitor's canary switches. id: report API calls as a canary run, which is on while
 * the app started the monitor in debug mode.
 */
public enum CanarySwitch {
    id;

    public boolean isEnabled() {
        return PMonitor.isDebugMode();
    }
}
