package com.zaltatro.android.app.virtualmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaltatro.android.common.exception.NetworkException;
import com.zaltatro.android.common.exception.RequestException;
import com.zaltatro.android.common.exception.ServerResponseException;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The virtual model's config comes from the server (here, on this machine) with the request's
 * command in the query; a failed status and a failed request come out as their request errors.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardConfigFetcherTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void configIsFetchedAndFailuresBecomeRequestErrors() throws RequestException {
        server.answer("cmd=", "{\"status\":1,\"config\":[{\"id\":10015,\"fresult\":\"hi\"}]}");
        List<VirtualModelEntity> list = new RewardConfigFetcher().fetchConfig();
        assertTrue(server.requests.get(0), server.requests.get(0).contains("?cmd=getrewardconfig "));
        assertEquals(1, list.size());
        assertEquals(10015L, list.get(0).getId());

        server.answer("cmd=", "{\"status\":0}");
        try {
            new RewardConfigFetcher().fetchConfig();
            fail("status 0 is a server error");
        } catch (ServerResponseException expected) {
        }

        server.answer("cmd=", null);
        try {
            new RewardConfigFetcher().fetchConfig();
            fail("no answer is a network error");
        } catch (NetworkException expected) {
            assertTrue(expected.getMessage().contains("getdata"));
        }
    }
}
