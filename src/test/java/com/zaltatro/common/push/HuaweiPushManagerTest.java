package com.zaltatro.common.push;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertTrue;

import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A new Huawei push token is reported to the address that the remote settings give as config 55
 * (the config update from a server on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPushManagerTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/config_update", "{\"status\":1,\"data\":{\"cursor_id\":1,\"profile\":\"{\\\"55\\\":\\\"http://push.example/hw/report_token\\\"}\"}}")
            .answer("/hw/report_token", "{\"status\":1}");

    @Test
    public void newTokenIsReportedToTheAddressOfTheRemoteSettings() {
        MainConfigManager.getInstance().update();
        Robolectric.buildService(KGHmsMessageService.class).create().get().onNewToken("hw-tok");
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /hw/report_token") && r.contains("token=hw-tok")));
    }
}
