package com.zaltatro.ktv.android.common.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zaltatro.common.location.LocationEvent;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A page's one-shot location through LbsLocator (as the exchange and room pages ask for it): the
 * device's fix reaches the page once; a later request without a fix gets the saved fix in auto
 * mode, and its failure code once auto mode is off.
 */
@RunWith(RobolectricTestRunner.class)
public class LbsLocatorTest {

    @After
    public void tearDown() {
        HttpConfig.setServerBase(null);
    }

    @Test
    public void fixReachesThePageThenTheSavedFixOrTheTimeout() throws Exception {
        HttpConfig.setServerBase("http://127.0.0.1:1"); // the IP city lookup reaches no server
        final List<String> seen = new ArrayList<>();
        LbsLocator locator = LbsLocator.getInstance(RuntimeEnvironment.getApplication());
        // The locator keeps the context it was first made with (in this process maybe an earlier
        // test's application): its device location is the one to feed.
        Field field = LbsLocator.class.getDeclaredField("context");
        field.setAccessible(true);
        Application app = (Application) field.get(locator);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locator.setListener(new ListenerCallbackHolder.LocationListener() {
            @Override
            public void onLocated(ListenerCallbackHolder.LocationResult result, int code) {
                seen.add(code + " " + Math.round(result.latitude * 10) + "," + Math.round(result.longitude * 10));
            }

            @Override
            public void onLocateFailed(int code) {
                seen.add("failed " + code);
            }
        });
        locator.setAutoLocate(true);
        locator.locate(LocationInfo.create("LbsLocatorTest"));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // The address is looked up off the main thread, then the fix is handed over on it.
        for (int i = 0; i < 500 && seen.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[0 312,1215]", seen.toString());

        locator.locate(LocationInfo.create("LbsLocatorTest"));
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        assertEquals("62 312,1215", seen.get(1));

        locator.setAutoLocate(false);
        locator.locate(LocationInfo.create("LbsLocatorTest"));
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        assertEquals("failed " + LocationEvent.TYPE_TIMEOUT, seen.get(2));
        assertEquals(3, seen.size());
    }
}
