package com.zaltatro.common.youngmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Teen mode as the parental screens switch it: the password saved with its lifetime turns the
 * mode on and unlocks the limit dialog, a lifetime that has run out turns it off; the status change
 * goes signed to the server (here, on this machine) and its answer is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class YoungModeTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("signature=", "{\"status\":1,\"error_code\":0,\"data\":\"ok\"}");

    @Test
    public void savedPasswordTurnsModeOnUntilItsLifetimeRunsOut() {
        assertFalse(YoungModeManager.isYoungModeEnabled());
        String encoded = new StringCipher().encrypt("1234");
        YoungModeManager.saveUserToken(encoded, 1f);
        assertTrue(YoungModeManager.isYoungModeEnabled());
        assertTrue(YoungModeManager.isWhitelisted("1234"));
        assertFalse(YoungModeManager.isWhitelisted("4321"));

        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        YoungModePreferences.getInstance().setPwdOverdueSetTime(twoDaysAgo);
        assertFalse(YoungModeManager.isYoungModeEnabled());

        YoungModeManager.saveUserToken(encoded, -1f);
        YoungModePreferences.getInstance().setPwdOverdueSetTime(twoDaysAgo);
        assertTrue(YoungModeManager.isYoungModeEnabled());

        YoungModeManager.clearLoginInfo();
        assertFalse(YoungModeManager.isYoungModeEnabled());
    }

    @Test
    public void statusChangeIsPostedSignedAndItsAnswerRead() {
        EditYoungModeResponse response = new YoungModeApi().editYoungModeStatus(7L, "pwd", "add", -5)
                .toBlocking().single();
        assertEquals(1, response.getStatus());
        assertEquals("ok", response.getData());
        String request = server.requests.get(0);
        String uri = request.split(" ")[1];
        assertTrue(request, request.contains("\"userid\":\"7\"") && request.contains("\"expired\":\"-1\""));
        assertTrue(uri, uri.contains("plat=1") && uri.contains("signature="));

        server.answer("signature=", null);
        try {
            new YoungModeApi().getYoungModeStatus(7L).toBlocking().single();
            fail("a failed request reaches the subscriber as an error");
        } catch (RuntimeException expected) {
        }
    }
}
