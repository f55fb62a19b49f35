package com.zaltatro.common.useraccount.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.loadinfo.LoadInfo;
import com.zaltatro.common.useraccount.entity.MultiAccountResult;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Account requests go through KtvHttpClient to a server on this machine (server base setting):
 * the security check's profile answer is read with its bind list, and the multi-account check maps
 * the server's user ids back to the local accounts that decide force_login, and a token login
 * signs the user in (or reports the server's refusal) through AccountUiState.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("login_by_token", "{\"status\":1,\"data\":{\"userid\":42,\"token\":\"t-new\",\"username\":\"amy\",\"verify_token\":\"v\"}}")
            .answer("multi_account_check", "{\"status\":1,\"data\":{\"list\":[\"22\",\"99\"]}}")
            .answer("", "{\"status\":1,\"error_code\":0,\"data\":{\"userid\":42,\"binded_id\":\"\","
                    + "\"bind_list\":[{\"bind_type\":3,\"bind_id\":\"wx\"},{\"bind_type\":1,\"bind_id\":\"138\"}]}}");

    /** The last POST: the start's own background requests (config update, traces) are GETs, its stats event POST is passed over. */
    private String posted() {
        String posted = null;
        for (String r : server.requests) {
            posted = r.startsWith("POST ") && !r.contains("/postEvent.php") ? r : posted;
        }
        return posted;
    }

    @Test
    public void profileIsFetchedFromServerAndBindListRead() {
        UserPrivateInfoResultInfo info = new PrivateInfoApi().request(RuntimeEnvironment.getApplication(), 42L, "tok");

        assertTrue(posted(), posted().contains("userid=42") && posted().contains("token=tok"));
        assertTrue(info.isSuccess());
        assertEquals(42L, info.getUserId());
        assertEquals(2, info.bindList.size());
        assertEquals(1, info.bindList.get(1).bindType);
    }

    @Test
    public void failedAnswerGivesNoResult() {
        server.answer("", null);
        assertNull(new PrivateInfoApi().request(RuntimeEnvironment.getApplication(), 42L, "tok"));
    }

    @Test
    public void multiAccountCheckMapsServerIdsToLocalAccounts() {
        HashMap<String, String> localIds = new HashMap<>();
        localIds.put("11", "amy");
        localIds.put("22", "bob");

        MultiAccountResult result = new MultiAccountCheckProtocol(localIds).check("11,22");

        assertTrue(posted(), posted().contains("userids=11%2C22"));
        assertEquals(1, result.status);
        assertEquals(Collections.singletonList("bob"), result.accounts);
    }

    @Test
    public void tokenLoginSignsTheUserInThroughTheServer() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<UserData> signedIn = new AtomicReference<>();
        AccountUiState state = new AccountUiState("test");
        state.setCallback(new LoginCallback() {
            @Override
            public void onSuccess(UserData data, int type) {
                signedIn.set(data);
                done.countDown();
            }

            @Override
            public void onLoginFailed(UserData entity, LoadInfo loadInfo) {
                done.countDown();
            }

            @Override
            public void onRequestFailed(LoadInfo loadInfo) {
                done.countDown();
            }
        });

        state.login(false, 2, "amy", "42", "t-old", RuntimeEnvironment.getApplication());

        LocalServer.waitUntil(() -> done.getCount() == 0);
        assertTrue(server.requests.stream().anyMatch(r -> r.matches("(?s)\\w+ \\S*login_by_token\\?\\S*clientver=10250\\S*signature=.*")));
        assertEquals(42L, signedIn.get().getUserId());
        assertEquals("t-new", UserEnvironment.getToken());
        assertEquals(42L, UserEnvironment.getUserId());
    }

    @Test
    public void refusedLoginReachesTheFailureWithItsCode() throws Exception {
        server.answer("login_by_token", "{\"status\":0,\"error_code\":20018,\"data\":{\"verify_token\":\"v\"}}");
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<UserData> failed = new AtomicReference<>();
        AccountUiState state = new AccountUiState("test");
        state.setCallback(new LoginCallback() {
            @Override
            public void onLoginFailed(UserData entity, LoadInfo loadInfo) {
                failed.set(entity);
                done.countDown();
            }

            @Override
            public void onSuccess(UserData data, int type) {
                done.countDown();
            }
        });

        state.login(false, 2, "amy", "42", "t-old", RuntimeEnvironment.getApplication());

        LocalServer.waitUntil(() -> done.getCount() == 0);
        assertEquals(20018, failed.get().getErrorCode());
        assertFalse(UserEnvironment.isLogin());
    }
}
