package com.zaltatro.common.userinfo.store;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Accounts signed in on this device: the latest first, filtered by login way, with the server's
 * user id kept for the multi-account check.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountStoreTest {

    @Test
    public void latestAccountFirstAndFilteredByLoginWay() {
        UserAccountStore store = UserAccountStore.getInstance();
        store.saveAccount("amy", "t1", 11L, "");
        store.saveAccount("bob", "t2", 22L, "");
        store.saveLoginWay("bob", 3);
        store.saveAccount("amy", "t3", 11L, "");

        assertEquals(Arrays.asList("amy", "bob"), store.getAccounts(5, -1));
        assertEquals(Arrays.asList("amy"), store.getAccounts(1, -1));
        assertEquals(Arrays.asList("bob"), store.getAccounts(5, 3));
        assertEquals(22L, store.getOriginalId("bob"));
    }
}
