package com.lannefen.qmethod.pandoraex.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zaltatro.android.R;
import com.zaltatro.android.app.splash.SplashActivity;
import com.zaltatro.android.dlna.net.LocalIpFinder;
import com.zaltatro.common.privacy.PrivacyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The privacy monitor applies the rules the start configures (PMonitorManager): until the privacy
 * notice is agreed what identifies the device (the Wi-Fi address) is held back; after it, the
 * Wi-Fi address is read, and the hardware address that the rules ban gives no value.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoredCallsTest {

    @Test
    public void monitoredCallsFollowThePolicyAndTheRules() throws UnknownHostException {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{10, 0, 0, 23}));
        shadowOf(info).setMacAddress("3c:22:fb:01:02:03");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);

        PrivacyPrefs.getInstance().setNewInstallAgreed(true);
        assertNotEquals("10.0.0.23", LocalIpFinder.getLocalIp());

        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_notice_dialog_agree).performClick();

        assertEquals("10.0.0.23", LocalIpFinder.getLocalIp());
        assertNull(k.a(info));
        assertEquals("3c:22:fb:01:02:03", info.getMacAddress());
    }
}
