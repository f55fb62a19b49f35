package com.zaltatro.common.location.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zaltatro.common.location.BaseLocationListener;
import com.zaltatro.common.location.LocationEvent;
import com.zaltatro.common.location.LocationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A location request gets the device's fix once, a failure code after its time-out, and a
 * failure at once when no provider is on.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultLocationDispatcherTest {
    private Application app;
    private LocationManager manager;
    private final List<LocationEvent> events = new ArrayList<>();
    private final BaseLocationListener listener = new BaseLocationListener() {
        @Override
        public void onLocationChanged(LocationEvent location) {
            events.add(location);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private DefaultLocationOptions options() {
        DefaultLocationOptions options = new DefaultLocationOptions();
        options.setNeedAddress(false);
        options.setTimeout(10000L);
        return options;
    }

    @Test
    public void deliversTheFixOnceThenTimesOutWithoutOne() {
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        DefaultLocationDispatcher dispatcher = new DefaultLocationDispatcher(app);
        dispatcher.requestLocation(LocationInfo.create("test"), options(), listener, Looper.getMainLooper());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        assertEquals(1, events.size());
        assertEquals(LocationEvent.TYPE_SUCCESS, events.get(0).getLocType());
        assertEquals(31.2, events.get(0).getLatitude(), 1e-6);
        assertEquals(121.5, events.get(0).getLongitude(), 1e-6);

        events.clear();
        dispatcher.requestLocation(LocationInfo.create("test"), options(), listener, Looper.getMainLooper());
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        assertEquals(1, events.size());
        assertEquals(LocationEvent.TYPE_TIMEOUT, events.get(0).getLocType());
    }

    @Test
    public void failsAtOnceWithoutProvider() {
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        new DefaultLocationDispatcher(app).requestLocation(LocationInfo.create("test"), options(), listener, Looper.getMainLooper());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals(LocationEvent.TYPE_NO_PROVIDER, events.get(0).getLocType());
        assertNull(events.get(0).getCity());
    }
}
