package com.zaltatro.ktv.android.match.helper;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The match page's "remind me when the PK starts" box: ticking it sends the new state to the
 * server; when the server refuses (or cannot be reached) the box goes back to what it was, and a
 * second tap within three seconds is not sent but undone.
 */
@RunWith(RobolectricTestRunner.class)
public class PkRemindControllerTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/competition/start_pk_remind", "{\"code\":0,\"data\":{\"isSuccess\":1}}");

    @Test
    public void remindStateIsSentAndARefusalOrTooFastTapUndoesTheTick() {
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        CheckBox box = new CheckBox(activity);
        new PkRemindController(activity, box);

        box.performClick();
        waitUntil(() -> "开始PK提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(box.isChecked());
        assertEquals(1, server.requests.size());
        assertTrue(server.requests.get(0), server.requests.get(0).contains("compRemindStatus=1"));

        // A second tap at once is dropped: the box keeps the state the server has.
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box.isChecked());
        assertEquals(1, server.requests.size());

        server.answer("/competition/start_pk_remind", "{\"code\":0,\"data\":{\"isSuccess\":0}}");
        CheckBox other = new CheckBox(activity);
        new PkRemindController(activity, other);
        other.performClick();
        waitUntil(() -> "开始PK提醒失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isChecked());
        assertEquals(2, server.requests.size());
    }
}
