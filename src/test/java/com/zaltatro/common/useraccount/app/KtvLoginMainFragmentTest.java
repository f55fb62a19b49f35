package com.zaltatro.common.useraccount.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zaltatro.common.useraccount.event.LoginPageEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The KTV login page holds the phone-code and the password pages and shows one at a time; a
 * LoginPageEvent switches between them in place.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvLoginMainFragmentTest {

    private static Fragment shownPage(KtvLoginMainFragment page) {
        Fragment shown = null;
        int visible = 0;
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child.isVisible()) {
                shown = child;
                visible++;
            }
        }
        assertEquals(1, visible);
        return shown;
    }

    @Test
    public void pageEventsSwitchBetweenPasswordAndPhonePages() {
        KgUserLoginAndRegActivity activity = Robolectric.buildActivity(KgUserLoginAndRegActivity.class,
                new Intent().putExtra("source", "test")).setup().get();
        KtvLoginMainFragment page = (KtvLoginMainFragment) activity.getCurrentFragment();
        assertTrue(shownPage(page) instanceof ShortMessageLoginFragment);

        EventBus.getDefault().post(new LoginPageEvent(3));
        assertTrue(shownPage(page) instanceof CloudLoginFragment);
        assertTrue(activity.getCurrentFragment() == page);

        EventBus.getDefault().post(new LoginPageEvent(4));
        assertTrue(shownPage(page) instanceof ShortMessageLoginFragment);
    }
}
