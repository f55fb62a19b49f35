package com.zaltatro.ktv.android.common.push;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;

import android.app.Activity;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.msgcenter.MessageSystemFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tapped assistant message opens the KTV module's system-message page by its page name. */
@RunWith(RobolectricTestRunner.class)
public class KtvMsgJumpHelperTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void assistantMessageOpensTheSystemMessagePage() {
        Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();
        MsgEntity msg = new MsgEntity();
        msg.tag = "kassi";
        msg.message = "{\"msgtype\":664}";

        KtvMsgJumpHelper.handleMsgClick(host, msg);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MessageSystemFragment);
    }
}
