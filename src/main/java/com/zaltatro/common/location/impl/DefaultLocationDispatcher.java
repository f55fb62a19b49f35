package com.zaltatro.common.location.impl;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.location.BaseLocationListener;
import com.zaltatro.common.location.LocationDispatcher;
import com.zaltatro.common.location.LocationEvent;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.location.LocationOptions;
import com.zaltatro.common.utils.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Positioning through the device's own LocationManager: one update from the network provider (and
 * GPS when the options allow it), a failure result after the time-out, and the address resolved
 * with Geocoder off the caller's thread when it is wanted.
 */
public class DefaultLocationDispatcher implements LocationDispatcher {
    private final Context context;
    private final LocationManager locationManager;
    private final Map<BaseLocationListener, Request> requests = new HashMap<>();

    public DefaultLocationDispatcher(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void requestLocation(LocationInfo info, LocationOptions options, BaseLocationListener listener, Looper looper) {
        Request request = new Request(listener, options, new Handler(looper != null ? looper : Looper.getMainLooper()));
        synchronized (requests) {
            Request old = requests.put(listener, request);
            if (old != null) {
                old.cancel();
            }
        }
        request.start();
    }

    @Override
    public void removeListener(BaseLocationListener listener) {
        Request request;
        synchronized (requests) {
            request = requests.remove(listener);
        }
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public LocationEvent getLastLocation() {
        Location best = null;
        if (locationManager != null) {
            for (String provider : locationManager.getProviders(true)) {
                try {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException ignored) {
                }
            }
        }
        return best == null ? null : toEvent(best);
    }

    private static LocationEvent toEvent(Location location) {
        LocationEvent event = new LocationEvent();
        event.setLocType(LocationEvent.TYPE_SUCCESS);
        event.setLatitude(location.getLatitude());
        event.setLongitude(location.getLongitude());
        event.setAccuracy(location.getAccuracy());
        event.setProvider(location.getProvider());
        return event;
    }

    private static LocationEvent failure(int locType, String description) {
        LocationEvent event = new LocationEvent();
        event.setLocType(locType);
        event.setDescription(description);
        return event;
    }

    private void resolveAddress(LocationEvent event) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(event.getLatitude(), event.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address address = list.get(0);
                event.setProvince(address.getAdminArea());
                event.setCity(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
                event.setDistrict(address.getSubLocality());
                event.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
                event.setPoi(address.getFeatureName());
                event.setCityCode(address.getPostalCode());
            }
        } catch (Exception e) {
            event.setDescription(e.getMessage());
        }
    }

    /** One pending request: delivers the first fix or the time-out, then nothing more. */
    private class Request implements LocationListener, Runnable {
        private final BaseLocationListener listener;
        private final LocationOptions options;
        private final Handler handler;
        private final List<String> providers = new ArrayList<>();
        private boolean done;

        Request(BaseLocationListener listener, LocationOptions options, Handler handler) {
            this.listener = listener;
            this.options = options != null ? options : new DefaultLocationOptions();
            this.handler = handler;
        }

        void start() {
            if (locationManager != null) {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    providers.add(LocationManager.NETWORK_PROVIDER);
                }
                if (options.isOpenGps() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    providers.add(LocationManager.GPS_PROVIDER);
                }
            }
            if (providers.isEmpty()) {
                deliver(failure(LocationEvent.TYPE_NO_PROVIDER, "no location provider enabled"));
                return;
            }
            try {
                for (String provider : providers) {
                    locationManager.requestSingleUpdate(provider, this, handler.getLooper());
                }
            } catch (SecurityException e) {
                deliver(failure(LocationEvent.TYPE_NO_PROVIDER, e.getMessage()));
                return;
            }
            handler.postDelayed(this, options.getTimeout());
        }

        synchronized void cancel() {
            done = true;
            handler.removeCallbacks(this);
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }

        /** The time-out. */
        @Override
        public void run() {
            deliver(failure(LocationEvent.TYPE_TIMEOUT, "no fix within " + options.getTimeout() + " ms"));
        }

        @Override
        public void onLocationChanged(Location location) {
            final LocationEvent event = toEvent(location);
            handler.removeCallbacks(this);
            if (!options.isNeedAddress()) {
                deliver(event);
                return;
            }
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    resolveAddress(event);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(event);
                        }
                    });
                }
            });
        }

        private void deliver(final LocationEvent event) {
            synchronized (this) {
                if (done) {
                    return;
                }
            }
            cancel();
            synchronized (requests) {
                if (requests.get(listener) == this) {
                    requests.remove(listener);
                }
            }
            if (Looper.myLooper() == handler.getLooper()) {
                listener.onLocationChanged(event);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocationChanged(event);
                    }
                });
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
