package com.zaltatro.common.location;

/**
 * Receives the result of a location request made through a {@link LocationDispatcher}.
 */
public abstract class BaseLocationListener {

    public abstract void onLocationChanged(LocationEvent location);
}
