package com.zaltatro.moduleks.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zaltatro.common.broadcast.IntentBroadcaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A liveness check binds KSService and starts one detection; the detection's native libraries are
 * not in this build, so the service reports the failure (status 2) and ends the session, which
 * unbinds it.
 */
@RunWith(RobolectricTestRunner.class)
public class KSServiceTest {

    @Test
    public void detectionWithoutItsLibrariesReportsFailureAndUnbinds() {
        Application app = RuntimeEnvironment.getApplication();
        KSService service = Robolectric.buildService(KSService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KSService.class),
                service.onBind(new Intent(app, KSService.class)));
        final List<Intent> statuses = new ArrayList<>();
        IntentBroadcaster.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent);
            }
        }, new IntentFilter("kugoudouge.com.kugou.android.action.ksmodule.status"));

        KSServiceUtils.getInstance().startDetect("biz-token", 1, "a", "b");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, statuses.size());
        assertEquals(2, statuses.get(0).getIntExtra("KS_STATUS", -1));
        assertEquals(1, statuses.get(0).getIntExtra("KS_TYPE", -1));
        assertEquals("biz-token", statuses.get(0).getStringExtra("KS_TOKEN"));
        assertTrue(shadowOf(app).getUnboundServiceConnections().size() == 1);
    }
}
