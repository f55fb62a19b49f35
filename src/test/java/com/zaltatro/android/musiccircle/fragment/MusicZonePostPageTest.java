package com.zaltatro.android.musiccircle.fragment;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import com.zaltatro.android.R;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Music circle post editor (no first-commit opener): a checked post is published, a refused one is not. */
@RunWith(RobolectricTestRunner.class)
public class MusicZonePostPageTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void checkedPostIsPublishedWithItsTextAndRefusedPostIsNot() {
        server.answer("feeds/postverify", "{\"error_code\":0}")
                .answer("feeds/publish", "{\"error_code\":0,\"data\":{\"fileid\":\"f1\"}}");
        MusicZoneDynamicFragment page = open(MusicZoneDynamicFragment.class, new Bundle());
        ((EditText) page.getView().findViewById(R.id.et_dynamic_input)).setText("good song");
        page.getView().findViewById(R.id.fl_post).performClick();
        waitUntil(() -> server.requests.toString().contains("feeds/publish"));
        assertTrue(server.requests.toString(), server.requests.toString().contains("good song"));

        server.requests.clear();
        server.answer("feeds/postverify", "{\"error_code\":1,\"msg\":\"no song\"}");
        MusicZoneDynamicFragment refused = open(MusicZoneDynamicFragment.class, new Bundle());
        refused.getView().findViewById(R.id.fl_post).performClick();
        waitUntil(() -> server.requests.toString().contains("postverify"));
        waitUntil(() -> refused.isAlive());
        assertTrue(server.requests.toString(), !server.requests.toString().contains("feeds/publish"));
    }
}
