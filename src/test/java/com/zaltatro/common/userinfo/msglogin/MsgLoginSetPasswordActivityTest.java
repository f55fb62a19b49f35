package com.zaltatro.common.userinfo.msglogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/**
 * The set-password page after SMS login: two different passwords are refused with a tip, and
 * skipping hands the login page an event without a token and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgLoginSetPasswordActivityTest {

    private SetPasswordEvent received;

    public void onEvent(SetPasswordEvent event) {
        received = event;
    }

    @Test
    public void mismatchedPasswordsAreRefusedAndSkipContinuesWithoutToken() {
        MsgLoginSetPasswordActivity activity = Robolectric.buildActivity(MsgLoginSetPasswordActivity.class).setup().get();
        MsgLoginSetPassWordFragment page = (MsgLoginSetPassWordFragment) activity.getCurrentFragment();
        page.getPasswordInput().setText("abc12345");
        page.getVerifyPasswordInput().setText("abc12346");
        activity.findViewById(R.id.kg_set_password_confirm).performClick();
        assertTrue(page.getVerifyPasswordInput().isTipShowing());
        assertFalse(activity.isFinishing());

        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.kg_set_password_skip).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(TextUtils.isEmpty(received.token));
        assertTrue(activity.isFinishing());
        assertEquals("设置密码", activity.getTitle().toString());
    }
}
