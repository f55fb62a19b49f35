package com.zaltatro.common.location.impl;

import com.zaltatro.common.location.LocationOptions;

/**
 * Options held as plain fields. Unset, a request waits 10 s, resolves the address and uses the
 * network provider only.
 */
public class DefaultLocationOptions implements LocationOptions {
    private long timeout = 10000L;
    private int mode;
    private boolean autoLocate = true;
    private boolean needAddress = true;
    private boolean openGps;
    private boolean needDescription;

    @Override
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public long getTimeout() {
        return timeout;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setAutoLocate(boolean autoLocate) {
        this.autoLocate = autoLocate;
    }

    @Override
    public boolean isAutoLocate() {
        return autoLocate;
    }

    @Override
    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    @Override
    public boolean isNeedAddress() {
        return needAddress;
    }

    @Override
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    @Override
    public boolean isOpenGps() {
        return openGps;
    }

    @Override
    public void setNeedDescription(boolean needDescription) {
        this.needDescription = needDescription;
    }

    @Override
    public boolean isNeedDescription() {
        return needDescription;
    }
}
