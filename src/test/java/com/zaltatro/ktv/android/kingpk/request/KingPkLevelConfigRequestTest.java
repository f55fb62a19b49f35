package com.zaltatro.ktv.android.kingpk.request;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;

import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfigList;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The PK level config from the server (here on this machine) is what the PK pages read from
 * PkConfigStore: the heartbeat interval and the flower gift; a later answer without a gift or
 * heartbeat keeps the earlier ones, while the match mode always follows the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class KingPkLevelConfigRequestTest {

    @Rule
    public final LocalServer server = new LocalServer();

    /** The store is made anew with this test's preferences: an earlier test's may hold a match mode already. */
    @Before
    public void newStore() {
        ReflectionHelpers.setStaticField(PkConfigStore.class, "instance", null);
    }

    @Test
    public void levelConfigIsStoredForThePkPages() throws Exception {
        server.answer("get_level_info_list",
                "{\"code\":0,\"data\":{\"giftId\":7,\"giftUrl\":\"http://img.example/flower.png\",\"heartBeatConfig\":30,\"matchMode\":1}}");
        // The remote settings give the address (no default ships with the app).
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kingpkLevelInfoListUrl, "/json/v2/kingpk/get_level_info_list");
        PkConfigStore store = PkConfigStore.getInstance();
        fetch(1);
        assertEquals(30, store.getHeartbeatInterval());
        assertEquals(7, store.getGiftId());
        assertEquals("http://img.example/flower.png", store.getGiftUrl());

        server.answer("get_level_info_list", "{\"code\":0,\"data\":{\"giftId\":0,\"heartBeatConfig\":0,\"matchMode\":2}}");
        fetch(2);
        assertEquals(30, store.getHeartbeatInterval());
        assertEquals(7, store.getGiftId());
    }

    private static void fetch(int matchMode) {
        final AtomicReference<String> failure = new AtomicReference<>();
        new KingPkLevelConfigRequest(RuntimeEnvironment.getApplication()).fetchLevelConfig(5L,
                new KingPkLevelConfigRequest.KingPkLevelConfigCallback() {
                    @Override
                    public void onSuccess(KingPkLevelConfigList list) {
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        failure.set(code + " " + msg);
                    }
                });
        waitUntil(() -> PkConfigStore.getInstance().getMatchMode() == matchMode || failure.get() != null);
        assertEquals(null, failure.get());
        assertEquals(matchMode, PkConfigStore.getInstance().getMatchMode());
    }
}
