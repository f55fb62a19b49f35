package com.zaltatro.common.location;

/**
 * Settings of one location request.
 */
public interface LocationOptions {

    /** Milliseconds to wait for a fix before the request fails. */
    void setTimeout(long timeout);

    long getTimeout();

    void setMode(int mode);

    int getMode();

    /** Whether the caller falls back to a saved fix when the request fails. */
    void setAutoLocate(boolean autoLocate);

    boolean isAutoLocate();

    /** Whether the coordinates are resolved to an address (province, city, district). */
    void setNeedAddress(boolean needAddress);

    boolean isNeedAddress();

    /** Whether satellite positioning may be used besides the network provider. */
    void setOpenGps(boolean openGps);

    boolean isOpenGps();

    void setNeedDescription(boolean needDescription);

    boolean isNeedDescription();
}
