package com.zaltatro.ktv.android.common.push;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.flexowebview.KGFelxoWebActivity;
import com.zaltatro.android.msgcenter.MessageSystemFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * A tapped assistant message opens the KTV module's system-message page by its page name; an activity notice opens its
 * web page, whose 返回 closes it.
 */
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

    /** A notice of type 2100 opens its address in the web activity; a touch on its 返回 closes it, back to the app. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anActivityNoticeOpensItsWebPageWhoseBackClosesIt() {
        Activity host = Robolectric.buildActivity(MediaActivity.class).setup().get();
        MsgEntity msg = new MsgEntity();
        msg.tag = "ktvoperate";
        msg.msgtype = 2100;
        msg.message = "{\"jump\":\"" + server.url("/act") + "\"}";

        KtvMsgJumpHelper.handleMsgClick(host, msg);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KGFelxoWebActivity.class.getName(), opened.getComponent().getClassName());
        KGFelxoWebActivity web = Robolectric.buildActivity(KGFelxoWebActivity.class, opened).setup().get();
        View back = web.findViewById(R.id.common_title_bar_btn_back);
        waitUntil(back::isShown);
        back.getRootView().draw(new Canvas(Bitmap.createBitmap(back.getRootView().getWidth(), back.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        LocalServer.tap(back);
        waitUntil(web::isFinishing);
        assertFalse(host.isFinishing());
    }
}
