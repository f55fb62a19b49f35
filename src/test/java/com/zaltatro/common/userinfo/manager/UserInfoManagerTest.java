package com.zaltatro.common.userinfo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.userinfo.entity.UserLoginInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The accounts signed in on this device: kept most recent first across reads, credentials
 * cleared on sign-out and token failure, removed on request.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    @Test
    public void accountsStayAcrossSignOutButLoseTheirCredentials() throws Exception {
        // a fresh manager on this test's app: the shared one may hold an earlier test's preferences
        UserInfoManager manager = new UserInfoManager(Robolectric.buildActivity(Activity.class).get());
        assertFalse(manager.isQuickLoginAvailable());

        manager.saveLoginInfo("alice", "t1", 11L, null);
        manager.saveLoginInfo("bob", "t2", 22L, null);
        manager.saveLoginInfo("alice", "t3", 11L, null);
        assertEquals(Arrays.asList("alice", "bob"), manager.getLocalAccounts(-1, -1));
        assertEquals(Arrays.asList("alice"), manager.getLocalAccounts(1, -1));
        assertEquals(UserInfoManager.ACCOUNT_TYPE_NORMAL, manager.getAccountType("bob"));
        assertEquals(0, manager.getAccountType("carol"));
        assertEquals("t3", storedPassword(0));

        manager.logout();
        assertTrue(manager.isQuickLoginAvailable());
        assertEquals(Arrays.asList("alice", "bob"), manager.getLocalAccounts(-1, -1));
        assertEquals("", storedPassword(0));
        assertEquals("t2", storedPassword(1));

        UserLoginInfo bob = new UserLoginInfo(22L, "t2");
        manager.removeUser(bob);
        assertEquals(Arrays.asList("alice"), manager.getLocalAccounts(-1, -1));
    }

    private static String storedPassword(int index) throws Exception {
        String json = KGCommonApplication.getContext()
                .getSharedPreferences(UserInfoManager.PREFS_NAME, Context.MODE_PRIVATE)
                .getString("local_accounts", "[]");
        return new JSONArray(json).getJSONObject(index).getString("password");
    }
}
