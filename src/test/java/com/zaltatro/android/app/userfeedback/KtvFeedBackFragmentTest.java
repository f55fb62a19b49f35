package com.zaltatro.android.app.userfeedback;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;

import com.zaltatro.android.R;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

/**
 * The feedback page: what the user writes goes with the contact to the feedback service (a server
 * on this machine), and the page thanks the user and closes; without content nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvFeedBackFragmentTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/lark/feedback", "{\"code\":0,\"data\":\"\"}");

    @Test
    public void feedbackIsSentWithItsContactAndThePageCloses() throws Exception {
        KtvFeedBackFragment page = Robolectric.buildActivity(KtvFeedBackFragment.class).setup().get();
        ((EditText) page.findViewById(R.id.feed_content)).setText("伴奏和歌词对不上");
        ((EditText) page.findViewById(R.id.feed_contact)).setText("13800000000");
        page.findViewById(R.id.feed_submit).performClick();

        String success = page.getString(R.string.feedback_success);
        waitUntil(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        String feedback = URLDecoder.decode(server.requests.get(0), "UTF-8");
        assertTrue(feedback, feedback.contains("content=伴奏和歌词对不上"));
        assertTrue(feedback, feedback.contains("userInfo=13800000000"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        KtvFeedBackFragment page = Robolectric.buildActivity(KtvFeedBackFragment.class).setup().get();
        ((EditText) page.findViewById(R.id.feed_content)).setText("   ");
        page.findViewById(R.id.feed_submit).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertTrue(server.requests.isEmpty());
    }
}
