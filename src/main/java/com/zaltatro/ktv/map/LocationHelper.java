package com.zaltatro.ktv.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;
import java.util.Locale;

/**
 * The place at a point: {@link #moveToLocation} looks up the address of the given coordinates
 * (the platform's Geocoder, off the main thread) and tells the listener, on the main thread,
 * the place found (its address, its name and the point) or that none was found.
 */
public class LocationHelper {

    public interface Listener {
        void onLocationSelected(String addrStr, String locationName, LatLonPoint tPoint);

        void onLocationChanged(double longitude, double latitude);

        void onLocationCleared();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private double lastLongitude = Double.NaN;
    private double lastLatitude = Double.NaN;
    private int requestId;

    public LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the place at the point. The same point as the last one is looked up again only
     * when forceMove is set.
     */
    public void moveToLocation(final double longitude, final double latitude, boolean forceMove) {
        if (!forceMove && longitude == lastLongitude && latitude == lastLatitude) {
            return;
        }
        lastLongitude = longitude;
        lastLatitude = latitude;
        if (listener != null) {
            listener.onLocationChanged(longitude, latitude);
        }
        final int id = ++requestId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                        if (list != null && !list.isEmpty()) {
                            address = list.get(0);
                        }
                    }
                } catch (Exception e) {
                    address = null;
                }
                final Address found = address;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null || id != requestId) {
                            return;
                        }
                        String addrStr = found == null ? null : found.getAddressLine(0);
                        if (TextUtils.isEmpty(addrStr)) {
                            listener.onLocationCleared();
                        } else {
                            String name = TextUtils.isEmpty(found.getFeatureName()) ? addrStr : found.getFeatureName();
                            listener.onLocationSelected(addrStr, name, new LatLonPoint(latitude, longitude));
                        }
                    }
                });
            }
        }).start();
    }
}
