package com.zaltatro.common.location;

import android.os.Looper;

/**
 * Runs location requests and delivers each result once to its listener.
 */
public interface LocationDispatcher {

    /**
     * Asks for one fix. The listener is called on the given looper, with a failure code when no fix
     * arrives within the options' time-out.
     */
    void requestLocation(LocationInfo info, LocationOptions options, BaseLocationListener listener, Looper looper);

    void removeListener(BaseLocationListener listener);

    /** The last fix known to the device, or null. */
    LocationEvent getLastLocation();
}
